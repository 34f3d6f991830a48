package com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.internal

/**
 * TYPE defines the notification type string.
 */
class ShiftAcceptedNotification {
    companion object {
        /**
         * The value uses "gig", unlike the class name; changing it changes the notification type
         * string.
         */
        const val TYPE = "gig_accepted"
    }
}
