/*
 * Supplies Moxy with the view state for ManagerGigDetailPresenter: each getViewState call returns
 * a new ManagerGigDetailView$$State.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerGigDetailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerGigDetailView$$State`()
    }
}
