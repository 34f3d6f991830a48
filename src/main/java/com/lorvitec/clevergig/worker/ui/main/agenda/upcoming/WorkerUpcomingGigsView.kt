/*
 * Declares what the upcoming-gigs screen renders: a gig list or an appended page, each with a
 * more-available flag, plus a reset and a gig detail opener.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

interface WorkerUpcomingGigsView : BaseMvpView {

    fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)

    fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean)

    fun clearGigs()

    fun showGigDetail(requestCode: Int, gigId: Int)

}
