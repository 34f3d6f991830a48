/*
 * Declares what a presenter can tell the applied-gigs screen to do: show a first page or further
 * pages of gigs with a flag for more, clear the list, open a gig's detail, or ask to refuse a gig.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

@StateStrategyType(AddToEndStrategy::class)
interface WorkerAppliedGigsView : BaseMvpView {
    fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)

    fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean)

    fun clearGigs()

    fun showGigDetail(requestCode: Int, gigId: Int)

    fun showRefuseGigDialog(gigId: Int)
}
