/*
 * Passes the finished list of month headers and gigs to the view unchanged.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal class ParseGroupGigsDataShowGroupGigs(
    private val presenter: WorkerGigDetailPresenter,
    private val gigs: MutableList<Any>
) {
    operator fun invoke() {
        presenter.viewState.showGroupGigs(gigs)
    }
}
