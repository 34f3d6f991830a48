/*
 * Holds one image attachment's ids, file path and status flags, and turns the file into a base64
 * data URI.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.data

import android.util.Base64
import java.io.File

data class ImageAttachment(
    val id: Int,
    val localId: Int,
    val name: String? = null,
    val path: String? = null,
    var downloaded: Boolean = false,
    var downloading: Boolean = false,
    var canBeDeleted: Boolean = false
) {
    /**
     * For path /a/b.png this gives data:image/png;base64, followed by the file's encoded bytes.
     */
    fun binary(): String {
        return binaryType() + rawBinary()
    }

    private fun binaryType(): String {
        val extension = fileExtension()

        return "data:image/${extension};base64,"
    }

    private fun fileExtension(): String {
        return path?.substringAfterLast(".") ?: ""
    }

    private fun rawBinary(): String {
        return if (path == null) {
            ""
        } else {
            // The whole file is read into memory, and readBytes throws if it cannot be read.
            Base64.encodeToString(File(path).readBytes(), Base64.DEFAULT)
        }
    }
}
