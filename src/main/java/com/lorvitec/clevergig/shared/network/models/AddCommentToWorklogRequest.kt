/*
 * Request body pairing a worklog id with the Comment to attach.
 */
package com.lorvitec.clevergig.shared.network.models

data class AddCommentToWorklogRequest(
        val worklog_id: Int,
        val comment: Comment
)
