/*
 * Supplies the presenter's view state: each getViewState call builds a new
 * ManagerSelectLocationView$$State with its own empty command queue.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagerSelectLocationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerSelectLocationView$$State`()
    }

}
