/*
 * Gives the MVP library a new WorkerGigDetailView$$State each time it asks for this presenter's
 * view state.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerGigDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        `WorkerGigDetailView$$State`()
}
