/*
 * Declares the view calls every screen shares. Error and update dialogs use SkipStrategy, so they
 * reach only an attached view and are not replayed on reattach.
 */
package com.lorvitec.clevergig.shared.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface BaseMvpView : MvpView {
    fun showLoading()
    fun hideLoading()

    @StateStrategyType(SkipStrategy::class)
    fun showError(stringResId: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showError(error: String)

    @StateStrategyType(SkipStrategy::class)
    fun showUpdateAvailableDialog(message: String)
}
