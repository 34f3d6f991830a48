package com.google.firebase.crashlytics

import android.util.Log

/**
 * Stand-in for Firebase Crashlytics, which is served but needs a FirebaseApp set up from a live
 * Firebase project: crash reports are written to the device log instead of being uploaded.
 */
class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.w(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
