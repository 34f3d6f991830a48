/*
 * Gives the Moxy MVP library a new WorkerFilterView$$State to serve as WorkerFilterPresenter's
 * view state.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
        override fun getViewState(): MvpViewState<out MvpView> = `WorkerFilterView$$State`()
}
