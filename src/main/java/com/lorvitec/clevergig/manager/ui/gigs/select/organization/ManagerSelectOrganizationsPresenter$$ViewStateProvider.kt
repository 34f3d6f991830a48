/*
 * Supplies the Moxy view state that records and forwards commands for
 * ManagerSelectOrganizationsView; each call returns a new instance.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerSelectOrganizationsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ManagerSelectOrganizationsView$$State`()
}
