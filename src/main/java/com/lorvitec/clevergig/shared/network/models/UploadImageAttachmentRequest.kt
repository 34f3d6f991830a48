/*
 * Request body wrapping one UploadImageAttachment under a field named worklog.
 */
package com.lorvitec.clevergig.shared.network.models

data class UploadImageAttachmentRequest(
    var worklog: UploadImageAttachment
)
