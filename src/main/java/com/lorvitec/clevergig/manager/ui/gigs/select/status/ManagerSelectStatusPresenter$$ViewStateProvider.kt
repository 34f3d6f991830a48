package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name.
open class `ManagerSelectStatusPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `ManagerSelectStatusView$$State`()
}
