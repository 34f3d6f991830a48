/*
 * Supplies the Moxy view state for ManagerSelectRolePresenter: each getViewState call returns a
 * new ManagerSelectRoleView$$State, which records and forwards view commands.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerSelectRolePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerSelectRoleView$$State`()
    }
}
