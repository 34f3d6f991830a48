/*
 * Gives the profile presenter its view state object by returning a new WorkerProfileView$$State
 * each time it is asked.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerProfileView$$State`()
}
