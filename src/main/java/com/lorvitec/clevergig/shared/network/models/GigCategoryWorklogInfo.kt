/*
 * Mutable worklog entry whose id and time strings all default to null.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigCategoryWorklogInfo(
    var id: Int? = null,
    var start_at: String? = null,
    var finish_at: String? = null
)
