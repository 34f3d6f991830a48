/*
 * Presents a push message of type admin_message: the title is the app-name string resource, the
 * body is the message's "text" data entry, and a tap opens WorkerMainActivity carrying each data
 * entry as a string extra plus the type under com.lorvitec.notification_type. Its channel is
 * DEFAULT, unlike the organization notifications.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.admin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitec.clevergig.R;
import com.lorvitec.clevergig.shared.firebase.notifications.core.CoreNotification;
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

public class AdminNotification extends CoreNotification {
    public static final String TYPE = "admin_message";

    public AdminNotification(Context context, RemoteMessage remoteMessage) {
        super(context, remoteMessage);
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.appName);
    }

    @Override
    protected String getContent() {
        // Null when the payload carries no "text" key.
        return remoteMessage.getData().get("text");
    }

    @Override
    protected PendingIntent configurePendingIntent(Context context) {
        Intent intent = new Intent(context, WorkerMainActivity.class);

        // If WorkerMainActivity is already in the task, activities above it are cleared instead of
        // another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(getData());
        // Added after putExtras, so it overwrites any payload key of the same name.
        intent.putExtra("com.lorvitec.notification_type", TYPE);

        // A time-based request code gives each notification its own PendingIntent, so a later
        // push does not replace its extras.
        return PendingIntent.getActivity(
                context,
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public Bundle getData() {
        Bundle data = new Bundle();

        // With no message or no data map the result is an empty Bundle, never null; for example
        // data {text: "Hi", id: "7"} becomes a Bundle with those two string entries.
        if (this.remoteMessage != null) {
            Map<String, String> map = this.remoteMessage.getData();

            if (map != null) {
                Set<String> keys = map.keySet();

                for (String key : keys) {
                    data.putString(key, map.get(key));
                }
            }
        }

        return data;
    }

    @Override
    protected String getChannelId() {
        return "com.lorvitec.clevergig.DEFAULT";
    }
}
