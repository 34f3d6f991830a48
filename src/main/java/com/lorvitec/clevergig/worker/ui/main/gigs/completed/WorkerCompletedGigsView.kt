/*
 * Declares the list calls the completed gigs screen accepts beyond BaseMvpView; each one is
 * annotated with AddToEndStrategy, the MVP library's rule for queueing a call so it is replayed
 * when a view attaches again.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

interface WorkerCompletedGigsView : BaseMvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun clearGigs()

    @StateStrategyType(AddToEndStrategy::class)
    fun showGigDetail(requestCode:Int, gigId: Int)

}
