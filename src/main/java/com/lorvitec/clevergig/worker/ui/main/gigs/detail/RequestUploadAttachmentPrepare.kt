/*
 * Checks the picked file's size and, if it passes, sends the image to the gig's worklog as a
 * one-document upload request. An oversized file is dropped from selectedAttachments and reported
 * on the main dispatcher, then uploadAttachments is called to continue. An accepted file is
 * enqueued, and the callback does the cleanup later.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.shared.network.models.Document
import com.lorvitec.clevergig.shared.network.models.UploadImageAttachment
import com.lorvitec.clevergig.shared.network.models.UploadImageAttachmentRequest
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestUploadAttachmentPrepare(
    private val attachment: ImageAttachment,
    private val presenter: WorkerGigDetailPresenter
) {
    suspend operator fun invoke() {
        val file = File(attachment.path ?: "")
        // Files that don't exist skip this check.
        if (file.exists() && file.length() > WorkerGigDetailPresenter.MAX_FILE_SIZE_BYTES) {
            // file is too big
            presenter.selectedAttachments.remove(attachment)

            withContext(Dispatchers.Main) {
                RequestUploadAttachmentTooLarge(presenter, attachment).invoke()
            }

            presenter.uploadAttachments()

            return
        }

        // With no gig or worklog, the method returns with the attachment still in
        // selectedAttachments, and uploadAttachments is not called.
        val worklog = presenter.gig?.worklog ?: return

        val body = UploadImageAttachmentRequest(
            UploadImageAttachment(
                listOf(
                    Document(
                        photo = attachment.binary(),
                        name = attachment.name
                    )
                )
            )
        )
        // enqueue returns at once, and the reply arrives later in RequestUploadAttachmentCallback.
        presenter.mApi.uploadImageAttachment(worklog.id, body).enqueue(
            RequestUploadAttachmentCallback(presenter, attachment)
        )
    }
}
