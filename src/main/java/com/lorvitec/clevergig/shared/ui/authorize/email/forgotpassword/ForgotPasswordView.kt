/*
 * Declares the calls a presenter makes on this screen's view. Each call uses AddToEndStrategy, so
 * the view state keeps every call in order and replays it to views that attach later.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface ForgotPasswordView : BaseMvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showEnterEmail()

    @StateStrategyType(AddToEndStrategy::class)
    fun emailEntered()

    @StateStrategyType(AddToEndStrategy::class)
    fun enableNextButton()

    @StateStrategyType(AddToEndStrategy::class)
    fun disableNextButton()

    @StateStrategyType(AddToEndStrategy::class)
    fun passwordResetSuccess()

}
