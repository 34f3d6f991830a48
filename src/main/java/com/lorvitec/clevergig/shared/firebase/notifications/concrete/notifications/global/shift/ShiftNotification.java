/*
 * Abstract base for the shift notification types; it passes context and message on to
 * CoreNotification and defines the gig_id key name.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift;

import android.content.Context;

import com.lorvitec.clevergig.shared.firebase.notifications.core.CoreNotification;
import com.google.firebase.messaging.RemoteMessage;

public abstract class ShiftNotification extends CoreNotification {

  public static final String GIG_ID = "gig_id";

  public ShiftNotification(Context context,RemoteMessage remoteMessage) {
    super(context,remoteMessage);
  }

}
