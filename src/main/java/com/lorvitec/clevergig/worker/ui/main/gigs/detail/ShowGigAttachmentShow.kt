/*
 * Passes the gig's attachments to the view when the list is non-null. An empty list is still
 * shown, and a null one is ignored.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment

internal class ShowGigAttachmentShow(
    private val attachments: List<Attachment>?,
    private val presenter: WorkerGigDetailPresenter
) {
    operator fun invoke() {
        attachments?.let {
            presenter.viewState.showGigAttachment(attachments)
        }
    }
}
