/*
 * Runs the upload preparation on the Default dispatcher, so the size check and reading of the
 * attachment's binary happen off the caller's thread. It suspends until that step returns.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestUploadAttachmentBackground(
    private val attachment: ImageAttachment,
    private val presenter: WorkerGigDetailPresenter
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Default) {
            RequestUploadAttachmentPrepare(attachment, presenter).invoke()
        }
    }
}
