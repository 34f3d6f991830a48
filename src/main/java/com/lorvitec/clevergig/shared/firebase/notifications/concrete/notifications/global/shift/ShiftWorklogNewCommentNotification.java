/*
 * Turns a push message of type "new_comment_worklog" into the parts of a notification: the app
 * name as title, the "text" value as body, and the shifts channel id. getData moves the message
 * fields into a Bundle through extractDataToBundle, and the tap intent opens WorkerMainActivity
 * with those fields and the type.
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

public class ShiftWorklogNewCommentNotification extends ShiftNotification {

  public static final String TYPE = "new_comment_worklog";

  public ShiftWorklogNewCommentNotification(Context context, RemoteMessage remoteMessage) {
    super(context,remoteMessage);
  }

  @Override protected String getTitle() {
    return context.getString(R.string.appName);
  }

  @Override protected String getContent() {
    return remoteMessage.getData().get("text");
  }

  @Override protected PendingIntent configurePendingIntent(Context context) {
    Intent intent = new Intent(context, WorkerMainActivity.class);
    // Brings an existing WorkerMainActivity to the front by finishing the activities above it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtras(getData());
    intent.putExtra("com.lorvitec.notification_type", getType());

    // FLAG_IMMUTABLE prevents the receiving side from modifying the intent; Android 12 and later
    // require a mutability flag.
    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    // Each notification gets its own PendingIntent through a distinct request code.
    // FLAG_UPDATE_CURRENT puts this message's extras on it.
    return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, flags);
  }

  @Override public Bundle getData() {
    Bundle data = new Bundle();
    // The ternary yields null without a message, so the condition below skips the copy and an
    // empty Bundle is returned.
    Map<String, String> message = remoteMessage != null ? remoteMessage.getData() : null;
    if (remoteMessage != null && message != null) {
      extractDataToBundle(message, data);
    }
    return data;
  }

  /**
   * Puts each entry of message into data as a String, so a key that is already present is
   * overwritten. message must not be null.
   */
  private void extractDataToBundle(Map<String, String> message, Bundle data) {
    for (String key : message.keySet()) {
      data.putString(key, message.get(key));
    }
  }

  @Override
  protected String getChannelId() {
    return "com.lorvitec.clevergig.SHIFTS";
  }

  @Override public String getType() {
    return TYPE;
  }
}
