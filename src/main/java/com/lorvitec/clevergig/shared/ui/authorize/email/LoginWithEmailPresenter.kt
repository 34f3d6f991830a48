/*
 * Runs the two-step email login. It keeps the latest typed email and password and a LoginState
 * that decides what Next does, and it checks each step before advancing. Login posts the
 * credentials and stores the returned token and user type in shared preferences. Clients and
 * managers then go straight to the manager screen, while workers first load and save their
 * profile. A network failure or API error sends the form back to the email step through
 * onLoginWithEmailError.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.isValidPassword
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import com.wearebrain.ake.string.isValidEmail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class LoginWithEmailPresenter : BaseMvpPresenter<LoginWithEmailView>() {

    /**
     * The library calls this only on the first view attach, so a view attached again later keeps
     * the current step instead of resetting to email.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showEnterEmail()
    }

    /**
     * Assigned only in emailChanged and passwordChanged. The isInitialized checks stop a submit
     * that arrives before any typing.
     */
    private lateinit var email: String
    private lateinit var password: String
    /**
     * Changed only by emailEntered, passwordEntered and onLoginWithEmailError. The usual order is
     * ENTER_EMAIL, then ENTER_PASSWORD, then ALL_FIELDS_ENTERED.
     */
    private var loginState = LoginState.ENTER_EMAIL

    fun forgotPasswordClicked() {
        viewState.showForgotPassword()
    }

    fun nextButtonClicked() {
        // For example, in ENTER_PASSWORD a tap on Next runs passwordEntered, which validates the
        // password and then logs in.
        when(loginState) {
            LoginState.ENTER_EMAIL -> { emailEntered() }
            LoginState.ENTER_PASSWORD -> { passwordEntered() }
            LoginState.ALL_FIELDS_ENTERED -> { login(email, password) }
        }
    }

    fun emailEntered() {
        // With no text typed yet, this returns without showing an error.
        if(!::email.isInitialized) return
        if(email.isValidEmail()) {
            viewState.showEnterPassword()
            loginState = LoginState.ENTER_PASSWORD
        } else {
            viewState.showError(R.string.errorEmailIncorrect)
        }
    }

    fun emailChanged(email: String) {
        this.email = email
        // The button is toggled only in the email step. Later edits still update email but do not
        // change the button.
        if(loginState == LoginState.ENTER_EMAIL) {
            if(email.isValidEmail()) {
                viewState.enableNextButton()
            } else {
                viewState.disableNextButton()
            }
        }
    }

    fun passwordEntered() {
        if(!::password.isInitialized) return
        if(password.isValidPassword()) {
            viewState.showAllFieldsEntered()
            loginState = LoginState.ALL_FIELDS_ENTERED
            // Logging in here, right after the step changes, lets keyboard Done submit the form on
            // its own.
            login(email, password)
        } else {
            viewState.showError(R.string.errorPasswordIsNotValid)
        }
    }

    fun passwordChanged(password: String) {
        this.password = password
        // Only the password step toggles Next. In the email step a value such as "" from
        // showEnterEmail is stored and nothing else happens.
        if(loginState == LoginState.ENTER_PASSWORD) {
            if(password.isValidPassword()) {
                viewState.enableNextButton()
            } else {
                viewState.disableNextButton()
            }
        }
    }

    private fun login(email: String, password: String) {
        // Loading is shown before the asynchronous request. The success branches and the null-body
        // branch call hideLoading.
        viewState.showLoading()
        requestLogin(email, password)
    }

    private fun requestLogin(email: String, password: String) {
        mApi.loginWithEmail(email, password).enqueue(object : Callback<Session> {
            override fun onFailure(call: Call<Session>, t: Throwable) {
                // The one-argument onFailure resolves to the presenter's inherited handler, not to
                // this callback's two-argument method.
                onFailure(t)
                onLoginWithEmailError()
            }

            override fun onResponse(call: Call<Session>, response: Response<Session>) {
                if(response.isSuccessful) {
                    val session = response.body()
                    // The HTTP status was successful but no Session body came back.
                    if(session == null) {
                        viewState.hideLoading()
                        viewState.showError(R.string.errorUnknown)
                        onLoginWithEmailError()
                    } else {
                        when {
                            // For workers, only the token and user type are saved here. The
                            // logged-in flag waits until getWorkerProfile succeeds.
                            session.isWorker -> {
                                Utils.SharedPreferences.token = session.token
                                Utils.SharedPreferences.userType = session.user_type
                                getWorkerProfile()
                            }
                            // Clients and managers both go to the manager screen and are marked as
                            // logged in at once.
                            session.isClient || session.isManager -> {
                                Utils.SharedPreferences.token = session.token
                                Utils.SharedPreferences.userType = session.user_type
                                Utils.SharedPreferences.setUserLoggedIn(true)
                                viewState.hideLoading()
                                viewState.showManagerMainScreen()
                            }
                        }
                    }
                } else {
                    // Non-2xx responses go to the inherited onApiError, then the form returns to
                    // the email step.
                    onApiError(response)
                    onLoginWithEmailError()
                }
            }
        })
    }

    private fun getWorkerProfile() {
        // The profile call uses ClevergigWorkerApi.api, not mApi, and runs after the token from
        // requestLogin has been stored.
        ClevergigWorkerApi.api.profile().enqueue(object : Callback<WorkerResponse> {
            override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                onFailure(t)
                onLoginWithEmailError()
            }

            override fun onResponse(
                call: Call<WorkerResponse>,
                response: Response<WorkerResponse>
            ) {
                if(response.isSuccessful) {
                    val worker = response.body()?.worker
                    if(worker != null) {
                        // The worker is marked as logged in and saved before the worker screen
                        // opens.
                        Utils.SharedPreferences.setUserLoggedIn(true)
                        Utils.SharedPreferences.saveWorker(worker)
                        viewState.hideLoading()
                        viewState.showWorkerMainScreen()
                    } else {
                        viewState.hideLoading()
                        viewState.showError(R.string.errorUnknown)
                    }
                } else {
                    onApiError(response)
                    onLoginWithEmailError()
                }

            }
        })
    }

    private fun onLoginWithEmailError() {
        // The state is reset before showEnterEmail, so the passwordChanged("") that the view fires
        // while clearing the password does not toggle Next.
        loginState = LoginState.ENTER_EMAIL
        viewState.showEnterEmail()
    }

    /**
     * The login steps in order. nextButtonClicked chooses its action from the current value.
     */
    enum class LoginState {
        ENTER_EMAIL, ENTER_PASSWORD, ALL_FIELDS_ENTERED
    }
}
