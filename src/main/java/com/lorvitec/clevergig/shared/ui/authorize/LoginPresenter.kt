package com.lorvitec.clevergig.shared.ui.authorize

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

/**
 * Login chooser: each click only tells the view which screen to show.
 */
@InjectViewState
class LoginPresenter : MvpPresenter<LoginView>() {

    fun enterEmailClick() {
        viewState.showLoginWithEmail()
    }

    fun enterCodeClick() {
        viewState.showLoginWithCode()
    }

    fun privacyStatementClick() {
        viewState.showPrivacyStatement()
    }
}
