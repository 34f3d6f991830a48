/*
 * Loads the worker's open gigs from mApi page by page, with the date, organisation, agency and
 * role filters kept in its fields, and drives the detail, accept and decline flows. The first
 * attach, refreshes, successful declines and listed broadcasts all go through getGigs, which shows
 * the refresh spinner and requests page 1. loadMoreGigs asks for the page after the one stored in
 * mPagination. Accept and decline are bracketed by showLoading and hideLoading. Filters change
 * only in onActivityResult and then apply to every later request.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.ForceAcceptGigError
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.network.models.Pagination
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsPresenter
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEvent
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEventsManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerOpenGigsPresenter : WorkerMvpPresenter<WorkerOpenGigsView>() {

    companion object {
        /**
         * Request code for the detail screen; onActivityResult reloads the list when that screen
         * returns RESULT_OK.
         */
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 100
    }

    /**
     * Paging state from the last non-empty response. It stays null until one arrives, which makes
     * loadMoreGigs do nothing, and an empty reload leaves it unchanged.
     */
    private var mPagination: Pagination? = null
    /**
     * Filter values, null until the filter screen returns them. requestGigs and requestMoreGigs
     * both pass them, so every page is fetched with the same filters.
     */
    private var startAt: String? = null
    private var finishAt: String? = null
    private var organizationIds: IntArray? = null
    private var agenciesIds: IntArray? = null
    private var roleIds: IntArray? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getGigs()
    }

    fun refreshGigs() {
        getGigs()
    }

    fun loadMoreGigs() {
        // For example, with mPagination.page at 2 this requests page 3.
        mPagination?.let {
            requestMoreGigs(it.page + 1)
        }
    }

    fun onGigClicked(gig: Gig) {
        viewState.showGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)
    }

    /**
     * A manual-approve gig is applied for, an auto-approve one is accepted at once.
     */
    fun onAcceptGigClicked(gig: Gig) {
        // Builds the display date text from the gig's date and its start and end times for the
        // dialog.
        val date = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
        viewState.showAcceptGigDialog(gig.canBeApplied(), gig.id, date, gig.title, gig.isNight())
    }

    fun onDeclineGigClicked(gig: Gig) {
        viewState.showDeclineGigDialog(gig.id)
    }

    fun onConfirmAcceptGigClicked(gigId: Int) {
        viewState.showLoading()
        requestAcceptGig(gigId, null)
    }

    /**
     * Reached after the worker confirms the force-accept prompt, which showForceAcceptError raised
     * with this gigId.
     */
    fun onConfirmForceAcceptGigClicked(gigId: Int) {
        viewState.showLoading()
        requestAcceptGig(gigId, 1)
    }

    fun onConfirmDeclineGigClicked(gigId: Int) {
        viewState.showLoading()
        requestDeclineGig(gigId)
    }

    fun addGigToCalendar(gig: Gig) {
        // Builds the event from the gig and hands it to a new CalendarEventsManager; the list is
        // not reloaded.
        CalendarEventsManager().addEventToCalendar(CalendarEvent.fromGig(gig))
    }

    private fun getGigs() {
        // Both callbacks of requestGigs hide this spinner again.
        viewState.showRefreshing()
        requestGigs()
    }

    private fun requestGigs() {
        // Always page 1, so a refresh or filter change replaces the list instead of appending to
        // it.
        mApi.gigs(1, startAt, finishAt, organizationIds, agenciesIds, roleIds).enqueue(object : Callback<GigsResponse> {
            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                viewState.hideRefreshing()
                if (response.isSuccessful) {
                    // body() may be null on success; parseGigsResponse then clears the list.
                    parseGigsResponse(response.body())
                } else {
                    // On an HTTP error the list already shown stays as it is.
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                viewState.hideRefreshing()
                this@WorkerOpenGigsPresenter.onFailure(t)
            }
        })
    }

    private fun parseGigsResponse(gigsResponse: GigsResponse?) {
        // A missing or empty gigs list clears the view but keeps the old mPagination.
        if (gigsResponse?.gigs != null && gigsResponse.gigs.isNotEmpty()) {
            mPagination = gigsResponse.meta.pagination
            // moreDataAvailable tells the view whether to keep offering more pages.
            viewState.showGigs(gigsResponse.gigs, gigsResponse.meta.pagination.moreDataAvailable())
        } else {
            viewState.clearGigs()
        }
    }

    private fun requestMoreGigs(page: Int) {
        // Uses the same filters as page 1; no refresh spinner is shown or hidden for a later page.
        mApi.gigs(page, startAt, finishAt, organizationIds, agenciesIds, roleIds).enqueue(object : Callback<GigsResponse> {
            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                if (response.isSuccessful) {
                    val gigsResponse = response.body()
                    if (gigsResponse?.gigs != null && gigsResponse.gigs.isNotEmpty()) {
                        mPagination = gigsResponse.meta.pagination
                        viewState.showMoreGigs(gigsResponse.gigs, gigsResponse.meta.pagination.moreDataAvailable())
                    } else {
                        // An empty page still reaches the view with more-data false, so the view
                        // can stop asking for further pages.
                        viewState.showMoreGigs(emptyList(), false)
                    }
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                this@WorkerOpenGigsPresenter.onFailure(t)
            }
        })
    }

    /**
     * forceAccept is null for a plain accept and 1 to accept despite a clash; only the plain
     * accept turns a force-accept error into the prompt.
     */
    private fun requestAcceptGig(gigId: Int, forceAccept: Int?) {
        mApi.acceptGig(gigId, forceAccept).enqueue(object : Callback<GigResponse> {
            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                // Hides the loading started by the confirm methods for any HTTP response, success
                // or error.
                viewState.hideLoading()
                if (response.isSuccessful) {
                    // gigAccepted broadcasts "gig_accepted", which reloads this list and the others.
                    response.body()?.gig?.let { viewState.gigAccepted(it) }
                } else {
                    // The error body is parsed into a typed error so a clash can be told apart
                    // from other failures. For example, a ForceAcceptGigError with forceAccept
                    // null shows the prompt with its message and gigId, while the same error with
                    // forceAccept 1 goes to onApiError.
                    when (val apiError = ApiErrorFactory.create(response.errorBody())) {
                        is ForceAcceptGigError ->
                            if (forceAccept == null) viewState.showForceAcceptError(apiError.message, gigId) else onApiError(apiError)
                        else -> onApiError(apiError)
                    }
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                this@WorkerOpenGigsPresenter.onFailure(t)
            }
        })
    }

    private fun requestDeclineGig(gigId: Int) {
        // Callback<Void>: only the status code is used, not a body.
        mApi.declineGig(gigId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    // A successful decline reloads page 1 through getGigs, so the list matches
                    // what the server now returns.
                    getGigs()
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                this@WorkerOpenGigsPresenter.onFailure(t)
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored for both request codes, so filters change only when the
        // filter screen returns RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == OPEN_GIG_DETAIL_REQUEST_CODE) {
            refreshGigs()
        }

        // Result of the filter screen
        if (requestCode == WorkerGigsPresenter.OPEN_FILTERS_REQUEST_CODE) {
            // getStringExtra and getIntArrayExtra return null for a missing key, and a null data
            // gives null too, so any filter not returned is cleared.
            startAt = data?.getStringExtra("key_start_at")
            finishAt = data?.getStringExtra("key_finish_at")
            organizationIds = data?.getIntArrayExtra("key_organization_ids")
            agenciesIds = data?.getIntArrayExtra("key_agencies_ids")
            roleIds = data?.getIntArrayExtra("key_role_ids")
            // Reloads from page 1 with the new filters.
            getGigs()
        }
    }

    fun onBroadcastReceived(intent: Intent) {
        // The type is read from that extras key. Each listed type reloads page 1 with the current
        // filters, while missing extras, a missing key or any other type does nothing.
        when (intent.extras?.getString("com.lorvitec.notification_type")) {
            "gig_created",
            "gigs_published",
            "gig_accepted",
            "gig_accept",
            "gig_invitation",
            "gig_rejected",
            "gig_canceled",
            -> getGigs()
        }
    }
}
