/*
 * Loads organizations from the API and shows the locations of the chosen ones, with the selected
 * locations marked as checked. The first view attach and each refreshLocations call run the same
 * path. That path is showLoading, then the organizations request, then parseResponse, which
 * filters and marks the locations and hands them to the view. mShownLocations keeps the last list
 * shown, so a refresh keeps what was checked on screen instead of going back to the ids passed to
 * the constructor.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Location
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.OrganizationsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerSelectLocationPresenter(
        private val mOrganizationIds: IntArray?,
        private val mSelectedLocationsIds: IntArray?
) : ManagerMvpPresenter<ManagerSelectLocationView>() {

    private var mShownLocations: List<Location>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getLocations()
    }

    fun refreshLocations() {
        getLocations()
    }

    private fun getLocations() {
        viewState.showLoading()

        requestOrganization()
    }

    private fun requestOrganization() {
        mApi.organizations()
            .enqueue(object : Callback<OrganizationsResponse> {
                override fun onResponse(call: Call<OrganizationsResponse>, response: Response<OrganizationsResponse>) {
                    viewState.hideLoading()

                    if (response.isSuccessful) {
                        val data = response.body()?.organizations

                        // A successful response whose body has no organizations shows the generic
                        // unknown error instead of an empty list.
                        data?.let {
                            parseResponse(data)
                        } ?: viewState.showError(R.string.errorUnknown)
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<OrganizationsResponse>, t: Throwable) = this@ManagerSelectLocationPresenter.onFailure(t)
            })
    }

    private fun parseResponse(organizations: List<Organization>) {
        val locations = ArrayList<Location>()

        // Null ids take the locations of every organization. For example, ids [1, 3] against
        // organizations 1, 2 and 3 keep only the locations of 1 and 3, in response order. An empty
        // array gives an empty list, and a location listed under two chosen organizations is added
        // twice.
        if (mOrganizationIds == null) {
            organizations.forEach {
                if (it.locations != null) {
                    locations.addAll(it.locations)
                }
            }
        } else {
            organizations.forEach {
                if (mOrganizationIds.contains(it.id)) {
                    it.locations?.let { organizationLocations ->
                        locations.addAll(organizationLocations)
                    }
                }
            }
        }

        // Mark selected locations; on a refresh the locations checked on screen count instead of
        // the passed ids.
        val selectedIds = mShownLocations?.filter { it.checked }?.map { it.id }
                ?: mSelectedLocationsIds?.toList()
        // Once a list has been shown, selectedIds is never null, so an empty checked set marks
        // nothing instead of falling back to the passed ids.
        selectedIds?.let {
            locations.forEach {
                if (selectedIds.contains(it.id)) {
                    it.checked = true
                }
            }
        }

        // Stored before showing, so the next refresh reads its checked flags from this same list.
        mShownLocations = locations
        viewState.showLocations(locations)
    }

}
