/*
 * Base presenter that gives subclasses the shared API client and two error handlers for network
 * calls. Both handlers log, hide the loading indicator, and then show an error on the view state.
 */
package com.lorvitec.clevergig.shared.mvp

import com.arellomobile.mvp.MvpPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.DefaultApiError
import com.lorvitec.clevergig.shared.network.models.UnknownError
import com.lorvitec.clevergig.shared.network.models.UpdateAvailableApiError
import com.lorvitec.clevergig.shared.network.retrofit.ClevergigBaseApi

import retrofit2.Response

import timber.log.Timber

open class BaseMvpPresenter<View : BaseMvpView> : MvpPresenter<View>() {
    protected open val mApi = ClevergigBaseApi.api

    protected open fun onApiError(response: Response<*>) {
        Timber.e("onApiError: response=$response")
        viewState.hideLoading()
        // The error body is turned into a typed error. An update error opens the update dialog,
        // and default and unknown errors show their message as text.
        when (val error = ApiErrorFactory.create(response.errorBody())) {
            is DefaultApiError -> viewState.showError(error.message)
            is UpdateAvailableApiError -> viewState.showUpdateAvailableDialog(error.message)
            is UnknownError -> viewState.showError(error.message)
        }
    }

    protected open fun onFailure(throwable: Throwable) {
        Timber.e(throwable, "onFailure: throwable=$throwable")
        viewState.hideLoading()
        viewState.showError(R.string.errorUnknown)
    }
}
