/*
 * Request body pairing a gig id with the Comment to attach.
 */
package com.lorvitec.clevergig.shared.network.models

data class AddCommentToGigRequest(
    val gig_id: Int,
    val comment: Comment
)
