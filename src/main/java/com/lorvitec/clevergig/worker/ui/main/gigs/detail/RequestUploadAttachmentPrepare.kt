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
        // 5_242_880 bytes is 5 × 1024 × 1024, matching the 5 MB message. Files that don't exist
        // skip this check.
        if (file.exists() && file.length() > 5_242_880L) {
            // file is too big
            presenter.selectedAttachments.remove(attachment)

            withContext(Dispatchers.Main) {
                RequestUploadAttachmentTooLarge(presenter, attachment).invoke()
            }

            // The queue continues even after this attachment is rejected.
            presenter.uploadAttachments()

            return
        }

        // Without a worklog nothing is sent, and the attachment stays in selectedAttachments.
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
        // The call runs asynchronously; its callback removes the attachment and continues the
        // queue.
        presenter.mApi.uploadImageAttachment(worklog.id, body).enqueue(
            RequestUploadAttachmentCallback(presenter, attachment)
        )
    }
}
