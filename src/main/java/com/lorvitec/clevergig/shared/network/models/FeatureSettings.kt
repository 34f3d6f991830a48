/*
 * Feature flags parsed by Gson from JSON keys that end in a question mark; the annotations tie
 * each flag to its key whatever the property is named.
 */
package com.lorvitec.clevergig.shared.network.models

import com.google.gson.annotations.SerializedName

data class FeatureSettings(
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_messaging?")
    val messagingEnabled: Boolean,
    @SerializedName("is_time_tracking?")
    val timeTrackingEnabled: Boolean,
    @SerializedName("is_time_tracking_signature?")
    val timeTrackingSignatureEnabled: Boolean,
    @SerializedName("is_branding?")
    val brandingEnabled: Boolean
)
