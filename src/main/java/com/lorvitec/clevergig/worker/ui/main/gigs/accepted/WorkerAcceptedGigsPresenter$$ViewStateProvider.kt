/*
 * Supplies Moxy with a fresh WorkerAcceptedGigsView$$State, the command queue that sits between
 * WorkerAcceptedGigsPresenter and its views.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerAcceptedGigsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerAcceptedGigsView$$State`()
    }
}
