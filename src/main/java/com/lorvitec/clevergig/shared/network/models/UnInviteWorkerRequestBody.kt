/*
 * Request body carrying a single gig identifier in its gig_id field.
 */
package com.lorvitec.clevergig.shared.network.models

data class UnInviteWorkerRequestBody(
    val gig_id: Int
)
