/*
 * Loads organizations from the API when the first view attaches or on refresh, keeps only the
 * active ones, marks those that should appear selected and passes them to the view. Loading is
 * shown before the request and hidden on any HTTP response. Unsuccessful responses and network
 * failures go to the handlers inherited from ManagerMvpPresenter.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.OrganizationsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerSelectOrganizationsPresenter(private val mSelectedOrganizationsIds: IntArray?) : ManagerMvpPresenter<ManagerSelectOrganizationsView>() {

    /**
     * Holds the last list shown. It stays null until the first successful load, so parseResponse
     * falls back to the ids passed in.
     */
    private var mShownOrganizations: List<Organization>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getOrganizations()
    }

    fun refreshOrganizations() = getOrganizations()

    private fun getOrganizations() {
        viewState.showLoading()
        requestOrganizations()
    }

    private fun requestOrganizations() {
        mApi.organizations().enqueue(object : Callback<OrganizationsResponse> {
            override fun onResponse(call: Call<OrganizationsResponse>, response: Response<OrganizationsResponse>) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> {
                        // A successful response with no body or no organizations list is reported
                        // as an unknown error.
                        val result = response.body()?.organizations
                        if (result != null) {
                            parseResponse(result)
                        } else {
                            viewState.showError(R.string.errorUnknown)
                        }
                    }
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<OrganizationsResponse>, t: Throwable) = onFailure(t)
        })
    }

    private fun parseResponse(result: List<Organization>) {
        val organizations = result.filter { it.isActive }

        // On a refresh the organizations checked on screen count instead of the passed ids.
        val selectedIds = mShownOrganizations?.filter { it.checked }?.map { it.id }
                ?: mSelectedOrganizationsIds?.toList()
        // Example: passed ids [3, 7] and active organizations 3 and 5 leave only 3 checked; 7 is
        // skipped because it is inactive or absent. On a refresh where nothing was checked the
        // list is empty, not null, so the constructor ids are not used again.
        selectedIds?.let {
            for (organization in organizations) {
                if (selectedIds.contains(organization.id)) {
                    organization.checked = true
                }
            }
        }

        mShownOrganizations = organizations
        viewState.showOrganizations(organizations)
    }
}
