// Stand-in for the ImagePicker library (com.github.dhaval2404.imagepicker), which no registry
// serves. The real picker is a device screen (gallery or camera). Here the image that the user
// would choose is the file set in ImagePicker.pickedImage (by a test or a run script); start()
// fits a copy of it into maxResultSize and compress, stores it in the app's cache and hands its
// file Uri to the caller's onActivityResult with RESULT_OK, on the main looper as a screen result
// would come. With no file set (or none there) the user has backed out: RESULT_CANCELED, no data.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePicker {

    class Builder internal constructor(
        private val context: Context,
        private val deliver: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
    ) {
        private var maxSizeKb = 0
        private var maxWidth = 0
        private var maxHeight = 0

        /** Largest size of the result in KB (0 = no limit). */
        fun compress(maxSize: Int): Builder = apply { maxSizeKb = maxSize }

        /** Largest width and height of the result in pixels (0 = no limit). */
        fun maxResultSize(width: Int, height: Int): Builder = apply { maxWidth = width; maxHeight = height }

        fun start() {
            Handler(Looper.getMainLooper()).post {
                val source = pickedImage?.takeIf { it.isFile }
                if (source == null) {
                    deliver(REQUEST_CODE, Activity.RESULT_CANCELED, null)
                } else {
                    deliver(REQUEST_CODE, Activity.RESULT_OK, Intent().setData(Uri.fromFile(fit(source))))
                }
            }
        }

        /** The scaled and compressed copy; a file that does not decode as an image is copied as it is. */
        private fun fit(source: File): File {
            val dir = File(context.cacheDir, "image_picker").apply { mkdirs() }
            val bitmap = BitmapFactory.decodeFile(source.path)
                ?: return source.copyTo(File(dir, "IMG_${System.currentTimeMillis()}_${source.name}"), true)
            var scale = 1f
            if (maxWidth > 0 && maxHeight > 0) {
                scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            }
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(
                    bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true
                )
            } else bitmap
            var quality = 100
            var bytes: ByteArray
            do {
                val out = ByteArrayOutputStream()
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
                bytes = out.toByteArray()
                quality -= 10
            } while (maxSizeKb > 0 && bytes.size > maxSizeKb * 1024L && quality > 0)
            return File(dir, "IMG_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
        }
    }

    companion object {
        /** Request code that start() hands back with the result. */
        const val REQUEST_CODE = 1001

        /** The image the user picks on the picker screen; null = the user backs out. */
        @JvmStatic
        var pickedImage: File? = null

        @JvmStatic
        fun with(fragment: Fragment): Builder =
            Builder(fragment.requireContext()) { requestCode, resultCode, data ->
                fragment.onActivityResult(requestCode, resultCode, data)
            }

        @JvmStatic
        fun with(activity: Activity): Builder =
            Builder(activity) { requestCode, resultCode, data ->
                // onActivityResult is protected on Activity; the picker screen's result is handed to it directly.
                Activity::class.java.getDeclaredMethod(
                    "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
                ).apply { isAccessible = true }.invoke(activity, requestCode, resultCode, data)
            }
    }
}
