/*
 * Base presenter that gives subclasses the shared API client and common handling for failed calls:
 * both error paths first hide the loading indicator, then report through the view state.
 */
package com.lorvitec.clevergig.manager.mvp

import com.arellomobile.mvp.MvpPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.network.retrofit.ClevergigManagerApi
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.DefaultApiError
import com.lorvitec.clevergig.shared.network.models.UnknownError
import com.lorvitec.clevergig.shared.network.models.UpdateAvailableApiError
import retrofit2.Response

open class ManagerMvpPresenter<View : BaseMvpView> : MvpPresenter<View>() {
    /**
     * Taken from the cached singleton, so it keeps the base URL chosen when that singleton was
     * built, even after a later resetApi.
     */
    protected val mApi: ClevergigManagerApi = ClevergigManagerApi.getApi()

    protected open fun onApiError(response: Response<*>) {
        viewState.hideLoading()
        val errorResponse = ApiErrorFactory.create(response.errorBody())
        // An error of any other subtype only hides the loading indicator and shows nothing.
        when (errorResponse) {
            is DefaultApiError -> {
                viewState.showError(errorResponse.message)
            }
            is UnknownError -> {
                viewState.showError(errorResponse.message)
            }
            is UpdateAvailableApiError -> {
                viewState.showUpdateAvailableDialog(errorResponse.message)
            }
        }
    }

    /**
     * Handles transport failures that never produced an HTTP response; the message is always the
     * generic unknown-error string.
     */
    protected open fun onFailure(throwable: Throwable) {
        viewState.hideLoading()
        viewState.showError(R.string.errorUnknown)
    }
}
