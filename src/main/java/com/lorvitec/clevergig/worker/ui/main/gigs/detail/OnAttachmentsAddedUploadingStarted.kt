/*
 * Tells the presenter's view that attachment uploading has begun.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal class OnAttachmentsAddedUploadingStarted(
    private val presenter: WorkerGigDetailPresenter
) {
    operator fun invoke() {
        presenter.viewState.uploadingStarted()
    }
}
