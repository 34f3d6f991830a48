/*
 * Drives a multi-step sign-in. The worker types a one-time code, which is exchanged for a session
 * token, then sets and confirms a new password, after which the worker profile is fetched and
 * cached before the main screen opens. The view reports text edits through the *Changed methods,
 * which store the value and toggle the next button, and confirmations through the *Entered methods
 * or nextButtonClicked, which routes by loginState. loginState moves forward only on valid input
 * or a successful response, and falls back one step on request errors. Each request is
 * asynchronous through Retrofit enqueue, and results reach the screen through viewState.
 */
package com.lorvitec.clevergig.worker.ui.auth

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.SetNewPasswordRequest
import com.lorvitec.clevergig.shared.network.models.SetNewPasswordResponse
import com.lorvitec.clevergig.shared.network.models.WorkerNewPassword
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.isValidCode
import com.lorvitec.clevergig.shared.utils.isValidPassword
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Moxy injects viewState from LoginWithCodePresenter$$ViewStateProvider, so calls made while no
 * view is attached are kept or dropped by each command's strategy.
 */
@InjectViewState
class LoginWithCodePresenter : WorkerMvpPresenter<LoginWithCodeView>() {

    /**
     * Last text reported by codeChanged, sent unchanged by requestLoginWithCode, so it must pass
     * isValidCode before codeEntered lets a request start.
     */
    private lateinit var code: String
    /**
     * Both password fields are sent together in WorkerNewPassword, and each is checked on its own
     * with isValidPassword.
     */
    private lateinit var newPassword: String
    private lateinit var newPasswordConfirmation: String

    /**
     * Runs for the presenter's first view only; showEnterCode is queued with AddToEndStrategy, so
     * a recreated view replays it.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showEnterCode()
    }

    //==============================================================================================
    // Commands from View

    fun codeEntered() {
        // code is lateinit and is set only by codeChanged, so this returns before any input
        // arrives instead of throwing on access, and also while the code is invalid.
        if (!::code.isInitialized || !code.isValidCode()) return

        viewState.codeEntered()
        loginWithCode()
    }

    /**
     * Stores every value but changes the button only in ENTER_CODE, so edits to the code field
     * during a password step leave that step's button alone.
     */
    fun codeChanged(code: String) {
        this.code = code

        if (loginState == LoginWithCodePresenter.LoginState.ENTER_CODE) {
            if (code.isValidCode()) {
                viewState.enableNextButton()
            } else {
                viewState.disableNextButton()
            }
        }
    }

    /**
     * An invalid password leaves state and view unchanged; a valid one moves to
     * CONFIRM_NEW_PASSWORD, after which newPasswordConfirmationChanged drives the button.
     */
    fun newPasswordEntered() {
        if (!::newPassword.isInitialized) return

        if (newPassword.isValidPassword()) {
            viewState.showConfirmNewPassword()
            loginState =
                LoginWithCodePresenter.LoginState.CONFIRM_NEW_PASSWORD
        }
    }

    fun newPasswordChanged(newPassword: String) {
        this.newPassword = newPassword
        if (loginState == LoginWithCodePresenter.LoginState.ENTER_NEW_PASSWORD) {
            if (newPassword.isValidPassword()) {
                viewState.enableNextButton()
            } else {
                viewState.disableNextButton()
            }
        }
    }

    fun newPasswordConfirmationEntered() {
        if (!::newPasswordConfirmation.isInitialized) return

        // State becomes PASSWORDS_ENTERED before the request is sent, and it stays there while the
        // request is in flight.
        if (newPasswordConfirmation.isValidPassword()) {
            viewState.passwordsEntered()
            loginState = LoginWithCodePresenter.LoginState.PASSWORDS_ENTERED
            setNewPassword()
        }
    }

    fun newPasswordConfirmationChanged(newPasswordConfirmation: String) {
        this.newPasswordConfirmation = newPasswordConfirmation
        if (loginState == LoginWithCodePresenter.LoginState.CONFIRM_NEW_PASSWORD) {
            if (newPasswordConfirmation.isValidPassword()) {
                viewState.enableNextButton()
            } else {
                viewState.disableNextButton()
            }
        }
    }

    /**
     * Routes the single next button by loginState; for example, a valid code in ENTER_CODE goes to
     * codeEntered, which starts loginWithCode.
     */
    fun nextButtonClicked() {
        when (loginState) {
            LoginWithCodePresenter.LoginState.ENTER_CODE -> codeEntered()
            LoginWithCodePresenter.LoginState.ENTER_NEW_PASSWORD -> newPasswordEntered()
            LoginWithCodePresenter.LoginState.CONFIRM_NEW_PASSWORD -> newPasswordConfirmationEntered()
            // loginState remains PASSWORDS_ENTERED after a profile fetch that fails, because only
            // onSetNewPasswordError moves it back, so pressing here resends both passwords.
            LoginWithCodePresenter.LoginState.PASSWORDS_ENTERED -> setNewPassword()
        }
    }

    //==============================================================================================
    // Login

    private var loginState =
        LoginWithCodePresenter.LoginState.ENTER_CODE

    /**
     * Shows the spinner before enqueueing; onResponse hides it first, for any HTTP response.
     */
    private fun loginWithCode() {
        viewState.showLoading()
        requestLoginWithCode()
    }

    private fun requestLoginWithCode() {
        mApi.loginWithCode(code).enqueue(
            object : Callback<Session> {
                override fun onResponse(call: Call<Session>, response: Response<Session>) {
                    viewState.hideLoading()

                    if (response.isSuccessful) {
                        // A 2xx response with an empty body counts as a failure: a generic error
                        // is shown, then the flow goes back to the code step.
                        val tokenSession = response.body() ?: run {
                            viewState.showError(R.string.errorUnknown)
                            onLoginWithCodeError()
                            return
                        }
                        onLoginWithCodeSuccess(tokenSession)
                    } else if (!response.isSuccessful) {
                        // For a non-2xx response the inherited onApiError handles the response,
                        // and the state returns to ENTER_CODE so the worker can retype.
                        onApiError(response)
                        onLoginWithCodeError()
                    }
                }
                // Transport failures reset to the code step the same way, after the inherited
                // onFailure.
                override fun onFailure(call: Call<Session>, thr: Throwable) {
                    this@LoginWithCodePresenter.onFailure(thr)
                    onLoginWithCodeError()
                }
            }
        )
    }

    /**
     * Token and user type are cached before the password step is shown.
     */
    private fun onLoginWithCodeSuccess(tokenSession: Session) {
        // cache credentials
        Utils.SharedPreferences.token = tokenSession.token
        Utils.SharedPreferences.userType = tokenSession.user_type

        loginState = LoginWithCodePresenter.LoginState.ENTER_NEW_PASSWORD
        viewState.showEnterNewPassword()
    }

    /**
     * Every failure path of the code request ends here; showEnterCode is also queued for replay.
     */
    private fun onLoginWithCodeError() {
        loginState = LoginWithCodePresenter.LoginState.ENTER_CODE
        viewState.showEnterCode()
    }

    //==============================================================================================
    // Setting new password

    private fun setNewPassword() {
        // Also reached straight from nextButtonClicked in PASSWORDS_ENTERED, so passwordsEntered
        // is sent here too, even though newPasswordConfirmationEntered already sent it.
        viewState.showLoading()
        viewState.passwordsEntered()
        requestSetNewPassword()
    }

    private fun requestSetNewPassword() {
        // Both lateinit fields are set by the time this runs, because newPasswordEntered and
        // newPasswordConfirmationEntered return early until they hold valid values.
        val password = WorkerNewPassword(newPassword, newPasswordConfirmation)
        val request = SetNewPasswordRequest(password)
        mApi.setPassword(request).enqueue(
            object : Callback<SetNewPasswordResponse> {
                override fun onResponse(call: Call<SetNewPasswordResponse>, response: Response<SetNewPasswordResponse>) {
                    if (response.isSuccessful) {
                        // Only the presence of a body is checked; its contents are not read.
                        response.body() ?: run {
                            viewState.hideLoading()
                            viewState.showError(R.string.errorUnknown)
                            onSetNewPasswordError()
                            return
                        }
                        // The spinner stays up through this hand-off; getWorkerProfile shows it
                        // again and hides it once the worker is saved.
                        getWorkerProfile()
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                        onSetNewPasswordError()
                    }
                }
                override fun onFailure(call: Call<SetNewPasswordResponse>, thr: Throwable) {
                    this@LoginWithCodePresenter.onFailure(thr)
                    // A request failure goes back to the new-password step, keeping the token
                    // cached from the code exchange.
                    onSetNewPasswordError()
                }
            }
        )
    }

    /**
     * On success the worker is saved and the user is marked logged in before the screen switches,
     * so the main screen starts with a stored profile. Failures leave loginState at
     * PASSWORDS_ENTERED.
     */
    private fun getWorkerProfile() {
        viewState.showLoading()
        ClevergigWorkerApi.api.profile().enqueue(
            @Suppress("UNUSED_PARAMETER")
            object : Callback<WorkerResponse> {
                override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                    if (response.isSuccessful) {
                        // A missing body and a null worker both end here, with an error but no
                        // change of state.
                        val worker = response.body()?.worker ?: run {
                            viewState.hideLoading()
                            viewState.showError(R.string.errorUnknown)
                            return
                        }

                        Utils.SharedPreferences.saveWorker(worker)
                        Utils.SharedPreferences.setUserLoggedIn(true)

                        viewState.hideLoading()
                        viewState.showWorkerMainScreen()
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }
                override fun onFailure(call: Call<WorkerResponse>, thr: Throwable) {
                    this@LoginWithCodePresenter.onFailure(thr)
                }
            }
        )
    }

    /**
     * Returns to the new-password step, not the code step.
     */
    private fun onSetNewPasswordError() {
        loginState = LoginWithCodePresenter.LoginState.ENTER_NEW_PASSWORD
        viewState.showEnterNewPassword()
    }

    //==============================================================================================

    enum class LoginState {
        /**
         * Steps in the order the flow moves through them; code errors return to ENTER_CODE, and
         * password errors return to ENTER_NEW_PASSWORD.
         */
        ENTER_CODE,
        ENTER_NEW_PASSWORD,
        CONFIRM_NEW_PASSWORD,
        PASSWORDS_ENTERED

    }
}
