/*
 * Supplies the presenter's view state. Each call returns a new WorkerAgenciesView$$State, which
 * queues commands and forwards them to views.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerAgenciesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerAgenciesView$$State`()
    }
}
