/*
 * Supplies the ManagerGigsView$$State instance that ManagerGigsPresenter's viewState uses to send
 * commands to the attached view and replay them.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerGigsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return `ManagerGigsView$$State`()
    }
}
