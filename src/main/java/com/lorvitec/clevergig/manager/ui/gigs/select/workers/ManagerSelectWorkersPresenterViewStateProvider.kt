/*
 * Gives Moxy the view-state object, a new ManagerSelectWorkersView$$State, through which
 * ManagerSelectWorkersPresenter's viewState forwards every command.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ManagerSelectWorkersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ManagerSelectWorkersView$$State`()
}
