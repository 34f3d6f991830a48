/*
 * Gives Moxy a fresh WorkerMainActivityView$$State as the view state, each time the presenter asks
 * for one.
 */
package com.lorvitec.clevergig.worker.ui.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerMainActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerMainActivityView$$State`()
}
