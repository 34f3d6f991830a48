/*
 * Response metadata whose only content is the pagination details.
 */
package com.lorvitec.clevergig.shared.network.models

data class Meta(
    val pagination: Pagination
)
