/*
 * Supplies Moxy with the view state for this presenter; each call returns a new
 * LoginWithCodeView$$State and its own command queue.
 */
package com.lorvitec.clevergig.worker.ui.auth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LoginWithCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginWithCodeView$$State`()
    }
}
