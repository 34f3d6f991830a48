/*
 * Gives the MVP library a new LoginWithEmailView$$State instance each time it asks for the
 * presenter's view state.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LoginWithEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return `LoginWithEmailView$$State`()
    }
}
