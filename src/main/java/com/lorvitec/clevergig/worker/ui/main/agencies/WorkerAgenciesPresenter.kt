/*
 * Loads the agency list for the view, first when the view first attaches and again on each
 * refresh. Each load shows loading, enqueues the agencies API call, and on a successful response
 * pushes either the list or a clear before hiding loading. Unsuccessful responses and transport
 * failures go to the inherited onApiError and onFailure.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.network.models.AgenciesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerAgenciesPresenter : WorkerMvpPresenter<WorkerAgenciesView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAgencies()
    }

    private fun getAgencies() {
        viewState.showLoading()
        requestAgencies()
    }

    fun refreshAgencies() {
        viewState.showLoading()
        requestAgencies()
    }

    private fun requestAgencies() {
        // enqueue runs the request asynchronously. On Android, Retrofit delivers these callbacks
        // on the main thread by default.
        val callAgenciesList = mApi.agencies()
        callAgenciesList.enqueue(object : Callback<AgenciesResponse> {
            override fun onResponse(call: Call<AgenciesResponse>, response: Response<AgenciesResponse>) {
                when {
                    response.isSuccessful -> {
                        parseAgenciesResponse(response.body())
                    }
                    !response.isSuccessful -> {
                        onApiError(response)
                    }
                }
            }

            override fun onFailure(call: Call<AgenciesResponse>, t: Throwable) {
                this@WorkerAgenciesPresenter.onFailure(t)
            }
        })
    }

    private fun parseAgenciesResponse(agenciesResponse: AgenciesResponse?) {
        val agencies = agenciesResponse?.agencies
        // A null body, a null list or an empty list all clear the adapter. For example, a body
        // with zero agencies leads to clearAgencies and then hideLoading.
        if (agencies != null && agencies.isNotEmpty()) {
            viewState.showAgencies(agencies)
            viewState.hideLoading()
        } else {
            viewState.clearAgencies()
            viewState.hideLoading()
        }
    }
}
