/*
 * Gives WorkerAgencyPresenter a new `WorkerAgencyView$$State`, through which its viewState calls
 * reach attached views.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerAgencyPresenter$$ViewStateProvider` : ViewStateProvider() {
    
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerAgencyView$$State`()
    }
}
