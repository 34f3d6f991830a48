/*
 * Loads the agency list from the API and hands it to the view with the right agencies pre-ticked.
 * The first attach and every refresh go through getAgencies, which shows the spinner and enqueues
 * the request. The callback hides the spinner, then parses the list, reports an error or passes
 * the response to the base presenter. The last list shown is kept in mAgencies, so a refresh keeps
 * what the user has ticked instead of the ids passed in.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.network.models.AgenciesResponse
import com.lorvitec.clevergig.worker.network.models.Agency

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerSelectAgenciesPresenter(private val mSelectedAgenciesIds: IntArray?) : WorkerMvpPresenter<WorkerSelectAgenciesView>() {

    /**
     * Null until the first successful parse; while it is null, the ids from the constructor decide
     * which agencies are ticked.
     */
    private var mAgencies: List<Agency>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAgencies()
    }

    fun refreshAgencies() {
        getAgencies()
    }

    private fun getAgencies() {
        viewState.showLoading()
        requestAgencies()
    }

    private fun requestAgencies() {
        mApi.agencies().enqueue(object : Callback<AgenciesResponse> {

            override fun onResponse(call: Call<AgenciesResponse>, response: Response<AgenciesResponse>) {
                viewState.hideLoading()

                when {
                    response.isSuccessful -> {
                        val agenciesResponse = response.body()
                        // A successful response with no body or no agencies list shows the generic
                        // unknown error instead of an empty list.
                        if (agenciesResponse?.agencies != null) {
                            parseResponse(agenciesResponse.agencies!!)

                        } else {
                            viewState.showError(R.string.errorUnknown)
                        }
                    }
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<AgenciesResponse>, t: Throwable) {
                this@WorkerSelectAgenciesPresenter.onFailure(t)
            }
        })
    }

    private fun parseResponse(agencies: List<Agency>) {
        // Only agencies whose client_id is in the passed ids get checked; on a refresh the ids of
        // the agencies checked on screen are used instead. Ids missing from the response are
        // dropped. Example: ids [3, 7] and a response with 3 and 5 leave only agency 3 checked.
        val selectedIds = mAgencies?.filter { it.checked }?.map { it.client_id }?.toIntArray() ?: mSelectedAgenciesIds
        selectedIds?.let { ids ->
            agencies.forEach {
                if (ids.contains(it.client_id)) { it.checked = true }
            }
        }

        mAgencies = agencies
        viewState.showAgencies(agencies)
    }
}
