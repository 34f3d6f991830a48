/*
 * Gives the presenter a new WorkerOpenGigsView$$State, through which its viewState calls reach
 * attached views.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerOpenGigsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerOpenGigsView$$State`()
}
