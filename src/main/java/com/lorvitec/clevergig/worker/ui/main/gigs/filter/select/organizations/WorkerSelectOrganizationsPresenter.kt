/*
 * Loads organizations from the API and decides which ones start checked. The first view attach and
 * every refresh follow the same path: show loading, enqueue the request, and hide loading on any
 * response. The presenter then reports an error, or it filters and marks the list before showing
 * it. mShownOrganizations keeps the last list shown, so a refresh can carry over the user's
 * current ticks.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.OrganizationsResponse
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerSelectOrganizationsPresenter(private val mSelectedOrganizationsIds: IntArray?)
    : WorkerMvpPresenter<WorkerSelectOrganizationsView>() {

    private var mShownOrganizations: List<Organization>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getOrganizations()
    }

    fun refreshOrganizations() {
        getOrganizations()
    }

    private fun getOrganizations() {
        viewState.showLoading()
        requestOrganizations()
    }

    private fun requestOrganizations() {
        mApi.organizations().enqueue(object : Callback<OrganizationsResponse>{
            override fun onResponse(call: Call<OrganizationsResponse>, response: Response<OrganizationsResponse>) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> {
                        val organizationsResponse = response.body()
                        // A successful response with no body or no list counts as an unknown
                        // error, and the list already shown stays as it is.
                        if (organizationsResponse == null || organizationsResponse.organizations == null) {
                            viewState.showError(R.string.errorUnknown)
                            return
                        }
                        parseResponse(organizationsResponse.organizations)
                    }
                    !response.isSuccessful -> {
                        onApiError(response)
                    }
                }
            }

            override fun onFailure(call: Call<OrganizationsResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    private fun parseResponse(organizations: List<Organization>) {
        val activeOrganizations = organizations.filter { it.isActive }
        // Ticks on the last shown list take precedence over the intent ids. For example, with
        // intent ids [3, 7] the first load checks 3 and 7 if both are active. If the user then
        // unticks 7, a refresh checks only 3. Inactive organizations are filtered out, so an
        // inactive id is never shown and never returned.
        val selectedIds = mShownOrganizations?.filter { it.checked }?.map { it.id }
                ?: mSelectedOrganizationsIds?.toList()
        if (selectedIds != null) {
            for (organization in activeOrganizations) {
                if (selectedIds.contains(organization.id)) {
                    organization.checked = true
                }
            }
        }
        mShownOrganizations = activeOrganizations
        viewState.showOrganizations(activeOrganizations)
    }
}
