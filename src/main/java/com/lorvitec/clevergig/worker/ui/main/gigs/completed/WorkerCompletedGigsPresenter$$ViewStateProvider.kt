/*
 * Gives the presenter a new WorkerCompletedGigsView$$State, which records its view commands and
 * replays them to views.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `WorkerCompletedGigsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerCompletedGigsView$$State`()
    }

}
