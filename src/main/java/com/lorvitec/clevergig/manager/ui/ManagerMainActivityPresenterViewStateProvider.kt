/*
 * Gives Moxy a new command-recording view state for ManagerMainActivityPresenter each time one is
 * requested.
 */
package com.lorvitec.clevergig.manager.ui

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerMainActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerMainActivityView$$State`()
    }
}
