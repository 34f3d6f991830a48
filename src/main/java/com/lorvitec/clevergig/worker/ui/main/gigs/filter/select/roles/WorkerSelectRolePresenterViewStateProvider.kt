/*
 * Supplies a fresh WorkerSelectRoleView$$State as the view state that WorkerSelectRolePresenter's
 * viewState calls go through.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerSelectRolePresenter$$ViewStateProvider`() : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerSelectRoleView$$State`()
}
