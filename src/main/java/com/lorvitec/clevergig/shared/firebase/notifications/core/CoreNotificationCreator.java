/*
 * Turns an incoming RemoteMessage into a posted system notification and a matching in-app local
 * broadcast. deliverNotification asks the subclass for a type string and hands it, with the
 * message, to factoryMethod. It then passes the resulting CoreNotification to showNotification,
 * which builds, posts and then broadcasts it. Mapping data to a type and to a concrete class is
 * left to subclasses; KEY_TYPE and UNKNOWN_TYPE are there for that.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.core;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvitec.clevergig.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public abstract class CoreNotificationCreator {
    private static final String TAG = "CoreNotificationCreator";

    protected static final String KEY_TYPE = "type";
    protected static final String UNKNOWN_TYPE = "unknown";
    protected Context context;
    private NotificationManagerCompat notificationManager;

    public CoreNotificationCreator(@NonNull Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    public void deliverNotification(@NonNull RemoteMessage data) {
        Log.d(TAG, "deliverNotification: " + data);

        // The type may be null, as factoryMethod's annotation allows; a null result means no
        // concrete class handles it.
        CoreNotification pushNotification = factoryMethod(getNotificationType(data), data);

        showNotification(pushNotification);
    }

    protected abstract String getNotificationType(@NonNull RemoteMessage data);

    protected abstract CoreNotification factoryMethod(@Nullable String type, @NonNull RemoteMessage data);

    private void showNotification(CoreNotification pushNotification) {
        // An unhandled type stops here, so neither a notification nor a broadcast is produced.
        if (pushNotification == null) {
            return;
        }

        Log.d(TAG, "showNotification: " + pushNotification);

        NotificationCompat.Builder builder = builderFromPushNotification(context, pushNotification);
        // IDs are drawn from the whole int range, so a new notification almost never replaces a
        // visible one.
        notificationManager.notify(new Random().nextInt(), builder.build());
        sendNotificationBroadcast(pushNotification);
    }

    private void sendNotificationBroadcast(CoreNotification pushNotification) {
        if (pushNotification == null) {
            return;
        }

        Log.d(TAG, "sendNotificationBroadcast: " + pushNotification);

        // LocalBroadcastManager delivers only to receivers registered in this app process; the
        // action equals CoreNotification.KEY_NOTIFICATION_FILTER.
        Intent intent = new Intent("com.lorvitec.notification");
        intent.putExtra(CoreNotification.KEY_NOTIFICATION_TYPE, pushNotification.getType());
        // Data extras are added after the type, so a data entry under KEY_NOTIFICATION_TYPE would
        // replace it here.
        intent.putExtras(pushNotification.getData());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private NotificationCompat.Builder builderFromPushNotification(Context context, CoreNotification pushNotification) {
        // The builder pulls every hook from the push; on Android O and later the channel's
        // settings, not setDefaults, decide sound and vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pushNotification.getChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(pushNotification.getTitle())
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentText(pushNotification.getContent());

        builder.setContentIntent(pushNotification.configurePendingIntent(context));
        return builder;
    }
}
