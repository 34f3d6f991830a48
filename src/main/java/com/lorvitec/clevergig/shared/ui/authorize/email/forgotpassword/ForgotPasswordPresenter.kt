package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.mvp.BaseMvpPresenter
import com.wearebrain.ake.string.isValidEmail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ForgotPasswordPresenter : BaseMvpPresenter<ForgotPasswordView>() {

    /**
     * Контрольная точка для того, чтобы можно было узнать, что
     * представление подключается впервые. Аналог метода onCreate.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // This runs once per presenter, not on every reattach.
        viewState.showEnterEmail()
    }

    /** Entered by user. */
    private lateinit var email: String

    /** User tapped next button. */
    fun nextButtonClicked() {
        resetPassword()
    }

    /** User entered email and tapped done on keyboard. */
    fun emailEntered() {
        // DONE before any text change leaves email unset. The tap is then ignored.
        if (!::email.isInitialized)
            return

        resetPassword()
    }

    fun emailChanged(email: String) {

        this.email = email

        // The button follows the email's validity, so an edit into an invalid email disables it
        // again.
        if (email.isValidEmail())
            viewState.enableNextButton()
        else
            viewState.disableNextButton()
    }

    private fun resetPassword() {

        if (!::email.isInitialized || !email.isValidEmail())
            return

        // The field is locked and the spinner shown before the request is sent. This way the UI is
        // busy before any callback can arrive.
        viewState.emailEntered()
        viewState.showLoading()

        requestResetPassword()
    }

    /** Request reset password at server. */
    private fun requestResetPassword() =
            mApi.resetPassword(email).enqueue(object : Callback<Void> {

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // This covers any HTTP response, 2xx or not.
                    viewState.hideLoading()
                    with(response) {
                        when {
                            isSuccessful -> onPasswordResetSuccess()
                            // A non-2xx response reopens the email field first. The response then
                            // goes to the shared API error handling.
                            !isSuccessful -> {
                                onPasswordResetError()
                                onApiError(this)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    // Network or parsing failures also reopen the email field.
                    onPasswordResetError()
                    onFailure(t)
                }
            })

    private fun onPasswordResetSuccess() {
        viewState.passwordResetSuccess()
    }

    private fun onPasswordResetError() {
        viewState.showEnterEmail()
    }

}
