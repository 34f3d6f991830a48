/*
 * Base presenter for worker screens that runs coroutines on the main dispatcher under one parent
 * job, which onDestroy cancels together with the presenter. Error responses and already-parsed
 * error messages both hide loading. They then show either an error text or an update dialog.
 * Thrown failures show a generic unknown-error string.
 */
package com.lorvitec.clevergig.worker.mvp

import com.arellomobile.mvp.MvpPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.DefaultApiError
import com.lorvitec.clevergig.shared.network.models.ErrorMessage
import com.lorvitec.clevergig.shared.network.models.UnknownError
import com.lorvitec.clevergig.shared.network.models.UpdateAvailableApiError
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import retrofit2.Response
import timber.log.Timber

open class WorkerMvpPresenter<View : BaseMvpView> : MvpPresenter<View>(), CoroutineScope {

    /**
     * API client read from ClevergigWorkerApi once, when the presenter is constructed.
     */
    val mApi = ClevergigWorkerApi.api

    /**
     * Parent of every coroutine launched in this scope. It is a plain Job, so a failing child
     * cancels it and its other children.
     */
    private val parentJob: CompletableJob = Job()

    /**
     * The main dispatcher lets launched blocks call viewState without switching threads.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    open fun onApiError(response: Response<*>) {
        Timber.e("onApiError: response=$response")
        viewState.hideLoading()
        // A result matching none of the three branches below gets only the hideLoading call above.
        val apiError = ApiErrorFactory.create(response.errorBody())
        when (apiError) {
            is DefaultApiError -> viewState.showError(apiError.message)
            is UpdateAvailableApiError -> viewState.showUpdateAvailableDialog(apiError.message)
            is UnknownError -> viewState.showError(apiError.message)
        }
    }

    /**
     * Same mapping as above, for errors that were parsed before reaching the presenter.
     */
    protected open fun onApiError(errorMessage: ErrorMessage) {
        Timber.e("onApiError: errorMessage=$errorMessage")
        viewState.hideLoading()
        when (errorMessage) {
            is DefaultApiError -> viewState.showError(errorMessage.message)
            is UpdateAvailableApiError -> viewState.showUpdateAvailableDialog(errorMessage.message)
            is UnknownError -> viewState.showError(errorMessage.message)
        }
    }

    open fun onFailure(throwable: Throwable) {
        Timber.e(
            throwable,
            "onFailure: throwable=$throwable"
        )
        viewState.hideLoading()
        // Shows a fixed string resource, never the throwable's own message.
        viewState.showError(R.string.errorUnknown)
    }

    override fun onDestroy() {
        // Cancels parentJob and its children before the base teardown, so pending requests stop
        // along with the presenter.
        cancel()
        super.onDestroy()
    }

}
