package com.lorvitec.clevergig.shared.ui.authorize

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives LoginPresenter the LoginView$$State its viewState commands go through.
 */
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginView$$State`()
    }
}
