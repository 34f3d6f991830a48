/*
 * After a signature is saved, shows the signed state. The worklog update is pushed only when
 * isDraft is exactly false, so a null gig, worklog or flag skips it.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal class SaveSignatureAction(
    private val presenter: WorkerGigDetailPresenter
) : (WorkerGigDetailPresenter) -> Unit {
    override fun invoke(it: WorkerGigDetailPresenter) {
        presenter.viewState.showSignedView(true)
        if (presenter.gig?.worklog?.isDraft == false) {
            presenter.updateWorklog()
        }
    }
}
