/*
 * Gig category record in which every field except title is nullable.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigCategory(
    val id: Int?,
    val percentage: Float?,
    val timeframe_type: String?,
    val title: String
)
