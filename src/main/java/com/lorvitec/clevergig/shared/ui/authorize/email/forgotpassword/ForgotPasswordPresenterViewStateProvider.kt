/*
 * Gives ForgotPasswordPresenter its viewState by returning a new ForgotPasswordView$$State on each
 * call.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ForgotPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ForgotPasswordView$$State`()
    }
}
