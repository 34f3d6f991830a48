package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name.
class `WorkerUpcomingGigsPresenter$$ViewStateProvider`: ViewStateProvider() {
    /**
     * Returns a new WorkerUpcomingGigsView$$State on every call.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerUpcomingGigsView$$State`()
    }
}
