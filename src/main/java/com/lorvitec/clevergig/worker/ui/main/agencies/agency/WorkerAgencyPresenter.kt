/*
 * Loads one agency over the network and forwards its fields to the view. onFirstViewAttach starts
 * the request only for a non-null id and calls showLoading first. A successful response goes to
 * parseAgencyInfoResponse, while HTTP errors and transport failures go to the inherited onApiError
 * and onFailure.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.network.models.AgencyResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerAgencyPresenter(private val agencyId: Int?) : WorkerMvpPresenter<WorkerAgencyView>() {
    /**
     * This runs when the first view attaches, so a recreated fragment that gets this same
     * presenter back does not fetch again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        agencyId?.let { requestAgency(agencyId)}
    }

    private fun requestAgency(agencyId: Int) {
        viewState.showLoading()
        mApi.agency(agencyId).enqueue(object : Callback<AgencyResponse> {
            override fun onResponse(call: Call<AgencyResponse>, response: Response<AgencyResponse>) {
                when (response.isSuccessful) {
                    true -> parseAgencyInfoResponse(response.body())
                    false -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<AgencyResponse>, t: Throwable) {
                this@WorkerAgencyPresenter.onFailure(t)
            }
        })
    }

    private fun parseAgencyInfoResponse(agencyResponse: AgencyResponse?) {
        // A missing body or agency hides the loader without calling showAgencyInfo, so no agency
        // data is shown.
        if (agencyResponse?.agency == null) {
            viewState.hideLoading()
            return
        }

        viewState.hideLoading()
        viewState.showAgencyInfo(
                agencyResponse.agency.title,
                agencyResponse.agency.brand_color,
                agencyResponse.agency.description,
                agencyResponse.agency.website,
                agencyResponse.agency.facebook,
                agencyResponse.agency.instagram,
                agencyResponse.agency.linkedin,
                agencyResponse.agency.phone,
                agencyResponse.agency.email,
                agencyResponse.agency.photo)
    }
}
