/*
 * Supplies Moxy with the view-state object for ManagerFilterPresenter, so commands sent to the
 * filter view are kept and replayed to it.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerFilterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerFilterView$$State`()
    }
}
