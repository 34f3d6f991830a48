/*
 * Lists the gig-list calls the presenter makes on top of BaseMvpView; each one passes through
 * WorkerAcceptedGigsView$$State before it reaches the screen.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

interface WorkerAcceptedGigsView : BaseMvpView {
    fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)
    fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean)
    fun clearGigs()
    fun showGigDetail(requestCode: Int, gigId: Int)
}
