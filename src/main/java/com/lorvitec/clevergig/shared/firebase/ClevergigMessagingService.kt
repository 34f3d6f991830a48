package com.lorvitec.clevergig.shared.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.creators.NotificationCreator
import com.lorvitec.clevergig.shared.utils.Utils

/**
 * Receives push messages and device tokens. A new token is kept unsent, so the worker's main
 * screen registers it once.
 */
class ClevergigMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        NotificationCreator(this).deliverNotification(message)
    }

    override fun onNewToken(token: String) {
        Utils.SharedPreferences.deviceToken = token
        Utils.SharedPreferences.FCMTokenRegistered = false
    }
}
