/*
 * Turns a push message of type "gig_canceled" into the parts of a notification: the app name as
 * title, the message's "text" value as body, and the shifts channel id. Its tap intent opens
 * WorkerMainActivity and carries the fields from getData plus the type from getType, so the screen
 * can tell which shift event it is handling.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitec.clevergig.R;
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ShiftCanceledNotification extends ShiftNotification {

  public static final String TYPE = "gig_canceled";

  public ShiftCanceledNotification(Context context, RemoteMessage remoteMessage) {
    super(context,remoteMessage);
  }

  @Override protected String getTitle() {
    // Uses the context field, so every shift type shows the same title.
    return context.getString(R.string.appName);
  }

  @Override protected String getContent() {
    return remoteMessage.getData().get("text");
  }

  @Override protected PendingIntent configurePendingIntent(Context context) {
    Intent intent = new Intent(context, WorkerMainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtras(getData());
    intent.putExtra("com.lorvitec.notification_type", getType());

    // FLAG_IMMUTABLE stops the receiving side from filling in or changing the intent; Android 12
    // and later require a mutability flag.
    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    // Each shift notification gets its own PendingIntent through a distinct request code, so one
    // message's extras do not replace those of an earlier one.
    return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, flags);
  }

  @Override public Bundle getData() {
    Bundle data = new Bundle();
    // When there is no message or no data map, an empty Bundle is returned rather than null.
    if (remoteMessage != null) {
      Map<String, String> message = remoteMessage.getData();
      if (message != null) {
        for (String key : message.keySet()) {
          data.putString(key, message.get(key));
        }
      }
    }
    return data;
  }

  @Override
  protected String getChannelId() {
    return "com.lorvitec.clevergig.SHIFTS";
  }


  @Override public String getType() {
    return TYPE;
  }
}
