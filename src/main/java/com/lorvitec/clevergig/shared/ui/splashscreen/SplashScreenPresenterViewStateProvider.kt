/*
 * Gives SplashScreenPresenter its view state, and each call builds a new SplashScreenView$$State
 * instance.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SplashScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashScreenView$$State`()
    }
}
