/*
 * Drives the manager gig list. It loads gigs when the first view attaches, and reloads them on
 * refresh or when the detail, create or filter screen returns RESULT_OK. It keeps the filter
 * selection across requests, and that selection pre-fills the filter screen. Each load calls
 * showLoading and then requestGigs, whose Retrofit callback hides loading and then shows the list
 * or passes the error to the base presenter.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerGigsPresenter : ManagerMvpPresenter<ManagerGigsView>() {

    /**
     * onActivityResult uses these codes to tell which screen returned; the create screen is opened
     * with OPEN_EDIT_GIG_REQUEST_CODE.
     */
    companion object {
        const val OPEN_GIG_DETAIL_REQUEST_CODE = 113
        const val OPEN_EDIT_GIG_REQUEST_CODE = 114
        const val OPEN_FILTERS_REQUEST_CODE = 115
    }


    /**
     * Filter values sent to the API. They stay null until the filter screen returns OK with data.
     * Null dates fall back to defaults in requestGigs, and null arrays are passed to mApi.gigs
     * unchanged.
     */
    private var mSelectedDateFrom: String? = null
    private var mSelectedDateTo: String? = null
    private var mSelectedOrganizationIds: IntArray? = null
    private var mSelectedLocationIds: IntArray? = null
    private var mSelectedRoleIds: IntArray? = null
    private var mSelectedWorkerIds: IntArray? = null
    private var mSelectedStatusIds: Array<String>? = null

    /**
     * Display titles that are only sent back to the filter screen and never to the API.
     */
    private var mSelectedOrganizationTitle: String? = null
    private var mSelectedLocationTitle: String? = null
    private var mSelectedRolesTitle: String? = null
    private var mSelectedStatusTitle: String? = null

    /**
     * Worker display data that only round-trips to the filter screen.
     */
    private var mSelectedWorkersSize: Int? = null
    private var mSelectedWorkersFullNames: Array<String>? = null
    private var mSelectedWorkersPhotos: Array<String>? = null
    private var mSelectedWorkersColors: Array<String>? = null


    /*region: Lifecycle*/

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Moxy calls onFirstViewAttach once per presenter, so re-attaching the view does not
        // trigger another load.
        getGigs()
    }

    /*endregion*/

    /*region: Refresh data*/

    private fun getGigs() {
        viewState.showLoading()
        requestGigs()
    }

    fun refreshShifts() = getGigs()

    /*endregion*/

    /*region: Actions*/

    /**
     * Used by fragment adapter
     */
    fun gigClicked(gig: Gig) = viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)

    /*endregion*/

    /*region: Menu*/

    fun createGigClicked() {
        val userType = SharedPreferences.userType
        val session = Session.from(userType)
        val managerType = SharedPreferences.managerType
        // Only a session that reports itself as a manager and has the stored manager type exactly
        // "external" is blocked; every other case opens the create screen, and an OK result there
        // refreshes the list.
        if (session.isManager && managerType == "external") viewState.showError(R.string.errorExternalManagerActionRestricted)
        else viewState.openCreateGig(OPEN_EDIT_GIG_REQUEST_CODE)
    }

    fun logoutClicked() {
        // Stored preferences are cleared before the view leaves for the splash screen.
        SharedPreferences.logout()
        viewState.showSplashScreen()
    }

    fun filterClicked() = viewState.openFilters(OPEN_FILTERS_REQUEST_CODE,
            mSelectedDateFrom,
            mSelectedDateTo,
            mSelectedOrganizationIds,
            mSelectedLocationIds,
            mSelectedRoleIds,
            mSelectedWorkerIds,
            mSelectedStatusIds,
            mSelectedOrganizationTitle,
            mSelectedLocationTitle,
            mSelectedRolesTitle,
            mSelectedStatusTitle,
            mSelectedWorkersSize,
            mSelectedWorkersFullNames,
            mSelectedWorkersColors,
            mSelectedWorkersPhotos
    )

    /*endregion*/

    /*region: Handle results*/

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled screen leaves the list and all filters unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {

            OPEN_GIG_DETAIL_REQUEST_CODE -> refreshShifts()

            OPEN_EDIT_GIG_REQUEST_CODE -> refreshShifts()

            OPEN_FILTERS_REQUEST_CODE -> {
                // An OK result with no Intent keeps the old filters and does not reload.
                data ?: return
                // Every field is overwritten, so an extra that is missing from the result becomes
                // null (0 for the worker count) and that filter is cleared.
                mSelectedDateFrom = data.getStringExtra("key_start_at")
                mSelectedDateTo = data.getStringExtra("key_finish_at")
                mSelectedOrganizationIds = data.getIntArrayExtra("key_organization_ids")
                mSelectedLocationIds = data.getIntArrayExtra("key_location_ids")
                mSelectedRoleIds = data.getIntArrayExtra("key_role_ids")
                mSelectedWorkerIds = data.getIntArrayExtra("key_workers_ids")
                mSelectedStatusIds = data.getStringArrayExtra("key_statuses")

                mSelectedOrganizationTitle = data.getStringExtra("key_organization_title")
                mSelectedLocationTitle = data.getStringExtra("key_location_address")
                mSelectedRolesTitle = data.getStringExtra("key_role_title")
                mSelectedStatusTitle = data.getStringExtra("key_title")

                // The default of 0 means the worker count is never null after a filter result has
                // been applied.
                mSelectedWorkersSize = data.getIntExtra("key_workers_size", 0)
                mSelectedWorkersFullNames = data.getStringArrayExtra("key_workers_full_names")
                mSelectedWorkersColors = data.getStringArrayExtra("key_workers_colors")
                mSelectedWorkersPhotos = data.getStringArrayExtra("key_workers_photos")

                // Reloads with the filters that were just stored.
                getGigs()
            }
        }
    }

    /*endregion*/

    /*region: Network*/

    private fun requestGigs() {
        // For example, with no start date chosen, the request uses
        // Utils.Date.getDefaultStartDate(); the same applies to the end date.
        val startDate = mSelectedDateFrom ?: Utils.Date.getDefaultStartDate()
        val endDate = mSelectedDateTo ?: Utils.Date.getDefaultEndDate()

        mApi.gigs(
                startDate,
                endDate,
                mSelectedOrganizationIds,
                mSelectedLocationIds,
                mSelectedRoleIds,
                mSelectedWorkerIds,
                mSelectedStatusIds).enqueue(object : Callback<GigsResponse> {

            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                // Loading is hidden before branching, so both successful and error responses stop
                // the spinner.
                viewState.hideLoading()

                when {
                    // A successful response with a null body shows nothing and keeps the old list;
                    // a null gigs list is shown as an empty list.
                    response.isSuccessful -> response.body()?.let {
                        viewState.showGigs(it.gigs.orEmpty())
                    }
                    // Non-2xx responses go to the base presenter's onApiError.
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                // With a single argument, this call resolves to the presenter's own
                // onFailure(Throwable), not to this two-argument override.
                onFailure(t)
            }
        })
    }

    /*endregion*/
}
