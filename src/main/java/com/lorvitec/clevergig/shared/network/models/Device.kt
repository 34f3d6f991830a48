/*
 * Pairs a device token with a platform name, which defaults to "android".
 */
package com.lorvitec.clevergig.shared.network.models

data class Device(var token: String, var platform: String = DEVICE_TYPE_ANDROID) {
    companion object {
        const val DEVICE_TYPE_ANDROID = "android"
    }
}
