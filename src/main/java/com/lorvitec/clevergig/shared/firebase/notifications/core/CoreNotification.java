/*
 * Wraps one incoming Firebase RemoteMessage with the Context needed to render it and declares the
 * hooks a concrete push fills in: title, body text, tap PendingIntent, extras Bundle, type string
 * and channel id. The constructor fetches the system NotificationManager and then registers four
 * channels on Android O and later, so whichever channel a subclass names already exists when
 * CoreNotificationCreator posts to it. Subclasses that do not override getChannelId land on the
 * default channel. The public keys here are shared with the tap intents and local broadcasts that
 * receivers read.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lorvitec.clevergig.R;
import com.google.firebase.messaging.RemoteMessage;

public abstract class CoreNotification {
    protected RemoteMessage remoteMessage;
    protected Context context;
    /**
     * Must be assigned before createChannels runs, since that method registers every channel
     * through it.
     */
    private NotificationManager notificationManager;

    public static final String KEY_NOTIFICATION_TYPE = "com.lorvitec.notification_type";
    /**
     * Same string the creator uses as its local broadcast action, so receivers can register an
     * IntentFilter with this constant.
     */
    public static final String KEY_NOTIFICATION_FILTER = "com.lorvitec.notification";
    /**
     * Data-map key whose value subclasses show as the notification body.
     */
    public static final String TEXT = "text";

    protected static final String DEFAULT_CHANNEL_ID = "com.lorvitec.clevergig.DEFAULT";
    protected static final String SHIFTS_CHANNEL_ID = "com.lorvitec.clevergig.SHIFTS";
    protected static final String ORGANIZATIONS_CHANNEL_ID = "com.lorvitec.clevergig.ORGANIZATIONS";
    protected static final String MESSAGES_CHANNEL_ID = "com.lorvitec.clevergig.MESSAGES";

    public CoreNotification(Context context, RemoteMessage remoteMessage){
        this.remoteMessage = remoteMessage;
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannels();
    }

    /**
     * Runs on every construction; registering an id that already exists only updates its name and
     * description, so importance and any settings the user changed stay as first set.
     */
    private void createChannels(){
        // Channels exist only from API 26; below that level the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    context.getString(R.string.tvDefaultChannelName), NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.setDescription(context.getString(R.string.tvDefaultChannelDescription));
            androidChannel.enableLights(true);
            androidChannel.canShowBadge();
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(context.getColor(R.color.colorPrimary));
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(androidChannel);

            androidChannel = new NotificationChannel(SHIFTS_CHANNEL_ID,
                    context.getString(R.string.tvShiftsChannelName), NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.setDescription(context.getString(R.string.tvShiftsChannelDescription));
            androidChannel.enableLights(true);
            androidChannel.canShowBadge();
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(context.getColor(R.color.colorPrimary));
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(androidChannel);

            androidChannel = new NotificationChannel(ORGANIZATIONS_CHANNEL_ID,
                    context.getString(R.string.tvOrganizationsChannelName), NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.setDescription(context.getString(R.string.tvOrganizationsChannelDescription));
            androidChannel.enableLights(true);
            androidChannel.canShowBadge();
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(context.getColor(R.color.colorPrimary));
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(androidChannel);

            // Messages get IMPORTANCE_HIGH, which allows heads-up display; the other three
            // channels use the default level.
            androidChannel = new NotificationChannel(MESSAGES_CHANNEL_ID,
                    context.getString(R.string.tvMessagesChannelName), NotificationManager.IMPORTANCE_HIGH);
            androidChannel.setDescription(context.getString(R.string.tvMessagesChannelDescription));
            androidChannel.enableLights(true);
            androidChannel.canShowBadge();
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(context.getColor(R.color.colorPrimary));
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(androidChannel);
        }
    }

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract PendingIntent configurePendingIntent(Context context);

    protected abstract Bundle getData();

    protected abstract String getType();

    /**
     * Fallback for subclasses that don't override it; the shift notifications override it with
     * SHIFTS_CHANNEL_ID.
     */
    protected String getChannelId(){
        return DEFAULT_CHANNEL_ID;
    }
}
