/*
 * Hands the MVP framework a new ManagerEditGigView$$State each time it asks this presenter for a
 * view state.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerEditGigPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ManagerEditGigView$$State`()
}
