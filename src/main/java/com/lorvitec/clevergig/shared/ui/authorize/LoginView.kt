/*
 * Lists the three navigation commands that the login presenter can send to its view. SkipStrategy
 * means none of them is replayed to a view that attaches later.
 */
package com.lorvitec.clevergig.shared.ui.authorize

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface LoginView: MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun showLoginWithEmail()
    @StateStrategyType(SkipStrategy::class)
    fun showLoginWithCode()
    @StateStrategyType(SkipStrategy::class)
    fun showPrivacyStatement()
}
