/*
 * Holds one comment as Gson maps it from JSON through the SerializedName keys, with ids as Int and
 * timestamps kept as unparsed strings.
 */
package com.lorvitec.clevergig.shared.network.models

import com.google.gson.annotations.SerializedName
import com.wearebrain.ake.string.EMPTY

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor; a key missing from the
 * payload then leaves 0 or String.EMPTY in place.
 */
data class Comment(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("body")
    val body: String = String.EMPTY,
    @SerializedName("commentable_type")
    val commentableType: String = String.EMPTY,
    @SerializedName("commentable_id")
    val commentableId: Int = 0,
    @SerializedName("sender_type")
    val senderType: String = String.EMPTY,
    @SerializedName("sender")
    val sender: String = String.EMPTY,
    @SerializedName("sender_id")
    val senderId: Int = 0,
    @SerializedName("sender_photo")
    val senderPhoto: String = String.EMPTY,
    @SerializedName("created_at")
    val createdAt: String = String.EMPTY,
    @SerializedName("updated_at")
    val updatedAt: String = String.EMPTY,
)
