/*
 * Shapes a shift-notified push for display. The title is the app name, the body is the data's
 * "text" value, and the channel is the shifts one. Tapping it opens WorkerMainActivity with the
 * copied data map and this TYPE as extras.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitec.clevergig.R;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftNotification;
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ShiftNotifiedNotification extends ShiftNotification {
    /**
     * Value tagged on the tap intent and returned by getType for the creator's broadcast.
     */
    public static final String TYPE = "gig_notified";

    public ShiftNotifiedNotification(Context context, RemoteMessage remoteMessage) {
        super(context, remoteMessage);
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.appName);
    }

    @Override
    protected String getContent() {
        // Body is whatever the server put under "text"; a missing key gives null content.
        return remoteMessage.getData().get(TEXT);
    }

    @Override
    protected PendingIntent configurePendingIntent(Context context) {
        Intent intent = new Intent(context, WorkerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(getData());
        // Written last so this type wins over any same-named data key; the creator's broadcast
        // adds the two in the reverse order.
        intent.putExtra(KEY_NOTIFICATION_TYPE, TYPE);
        // A time-based request code gives each notification its own PendingIntent,
        // so each one keeps the extras of its own push.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Bundle getData() {
        Bundle bundle = new Bundle();
        // Without a message or data map the result is an empty Bundle, so the intent then carries
        // only the type extra.
        if (remoteMessage != null) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                for (String key : data.keySet()) {
                    String value = data.get(key);

                    bundle.putString(key, value);
                }
            }
        }

        return bundle;
    }

    @Override
    protected String getChannelId() {
        return SHIFTS_CHANNEL_ID;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
