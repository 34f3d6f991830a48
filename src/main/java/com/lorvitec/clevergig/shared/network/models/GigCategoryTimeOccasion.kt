/*
 * Start and finish times held as nullable strings and not parsed here.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigCategoryTimeOccasion(
    val finish_at: String?,
    val start_at: String?
)
