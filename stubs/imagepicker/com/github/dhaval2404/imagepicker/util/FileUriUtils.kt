// Stand-in for the ImagePicker library (com.github.dhaval2404.imagepicker), which no registry
// serves: the file path behind a picked image's Uri.
package com.github.dhaval2404.imagepicker.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object FileUriUtils {

    /**
     * A file Uri gives its own path; a content Uri is copied into the app's cache and that copy's
     * path is given. Null when the Uri can't be read.
     */
    fun getRealPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        null, ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(uri)?.use { input ->
            val copy = File(File(context.cacheDir, "image_picker").apply { mkdirs() }, "IMG_${System.currentTimeMillis()}")
            copy.outputStream().use { input.copyTo(it) }
            copy.path
        }
        else -> null
    }
}
