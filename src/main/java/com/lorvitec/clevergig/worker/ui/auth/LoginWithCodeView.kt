/*
 * Lists the screen steps the login-with-code presenter drives, from code entry through both
 * password fields to the main screen.
 */
package com.lorvitec.clevergig.worker.ui.auth

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface LoginWithCodeView : BaseMvpView {

    fun showEnterCode()

    fun codeEntered()

    fun showEnterNewPassword()

    fun showConfirmNewPassword()

    fun passwordsEntered()

    fun enableNextButton()

    fun disableNextButton()

    fun showWorkerMainScreen()
}
