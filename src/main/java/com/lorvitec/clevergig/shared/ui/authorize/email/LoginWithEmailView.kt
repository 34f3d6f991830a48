package com.lorvitec.clevergig.shared.ui.authorize.email

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView

/**
 * Every command here uses SkipStrategy, so none is queued for replay. A view that attaches later,
 * for example after rotation, never receives these calls.
 */
interface LoginWithEmailView : BaseMvpView {

    /**
     * Show Enter Your Email.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showEnterEmail()

    /**
     * Show Enter Password state.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showEnterPassword()

    /**
     * Like the other commands, this reaches only views attached at call time.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showAllFieldsEntered()

    @StateStrategyType(SkipStrategy::class)
    fun enableNextButton()

    @StateStrategyType(SkipStrategy::class)
    fun disableNextButton()

    /**
     * Show Forgot Password.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showForgotPassword()

    /**
     * Navigate to worker main screen
     */
    @StateStrategyType(SkipStrategy::class)
    fun showWorkerMainScreen()

    /**
     * Navigate to manager main screen
     */
    @StateStrategyType(SkipStrategy::class)
    fun showManagerMainScreen()
}
