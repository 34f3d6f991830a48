/*
 * Declares what the open-gigs screen must display: a refresh indicator, the gig list with its
 * paging flag, gig detail, the accept and decline dialogs and accept results. The state class in
 * this package records each call and forwards it to the screens.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

interface WorkerOpenGigsView : BaseMvpView {
    fun showRefreshing()
    fun hideRefreshing()
    fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)
    fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)
    fun clearGigs()
    fun showGigDetail(requestCode: Int, gigId: Int)
    fun showAcceptGigDialog(
        apply: Boolean,
        gigId: Int,
        gigDate: String,
        gigTitle: String,
        gigIsNight: Boolean
    )

    fun showDeclineGigDialog(gigId: Int)
    fun gigAccepted(gig: Gig)
    fun showForceAcceptError(message: String, gigId: Int)
}
