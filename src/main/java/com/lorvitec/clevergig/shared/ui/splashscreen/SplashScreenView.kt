/*
 * Splash screen view contract: show a quote's title and subtitle, or switch to one of four
 * screens.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface SplashScreenView : BaseMvpView {

    fun showRandomQuote(title: String, subTitle: String)

    fun showLoginScreen()
    fun showWorkerMainScreen()
    fun showManagerMainScreen()
    fun showClientMainScreen()
}
