/*
 * Reports an oversized photo to the view: first the failure with the can-add-more flag, then a
 * fixed Dutch error message about the size limit.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment

internal class RequestUploadAttachmentTooLarge(
    private val presenter: WorkerGigDetailPresenter,
    private val attachment: ImageAttachment
) {
    operator fun invoke() {
        presenter.viewState.uploadingFailed(attachment, presenter.uploadedAttachments.size < WorkerGigDetailPresenter.MAX_ATTACHMENTS)
        presenter.viewState.showError("De foto moet kleiner zijn dan 5 MB")
    }
}
