/*
 * Holds a nullable list of documents plus a status that is "draft" unless set.
 */
package com.lorvitec.clevergig.shared.network.models

data class UploadImageAttachment(
    var documents_data: List<Document>?,
    var status: String = "draft"
)
