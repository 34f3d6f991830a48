/*
 * Declares the screen calls the select-workers presenter makes on top of those from BaseMvpView;
 * all three use AddToEndStrategy, so Moxy queues them and replays them to a view that reattaches.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Worker

interface ManagerSelectWorkersView : BaseMvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun showWorkers(workers: List<Worker>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showListLoading()

    @StateStrategyType(AddToEndStrategy::class)
    fun hideListLoading()
}
