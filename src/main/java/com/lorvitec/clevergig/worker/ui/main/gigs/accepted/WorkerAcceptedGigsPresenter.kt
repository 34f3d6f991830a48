/*
 * Fetches the worker's upcoming gigs for a date window and optional id filters, and reports the
 * outcome through the view state. A fetch starts on first attach, on refreshUpcomingGigs, after
 * the filter screen returns OK, and on a listed notification type. Each fetch shows loading and
 * enqueues one API call; a successful response ends in showGigs or clearGigs, then hideLoading.
 * The five filter fields are shared by every request.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsPresenter
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerAcceptedGigsPresenter : WorkerMvpPresenter<WorkerAcceptedGigsView>() {

    companion object {
        /**
         * Passed to the view along with the detail request, and matched again in onActivityResult.
         */
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 101
    }

    /**
     * API-format window bounds, from now to one year later by default; a filter result may set
     * either one to null.
     */
    private var startAt: String? = null
    private var finishAt: String? = null

    /**
     * Null until a filter result supplies them; sent to the API unchanged.
     */
    private var organizationIds: IntArray? = null
    private var agenciesIds: IntArray? = null
    private var roleIds: IntArray? = null

    init {
        val date = Calendar.getInstance()

        // Cloned so that adding a year moves only the end bound, leaving date as it is for
        // startAt.
        val toDate = date.clone() as Calendar
        toDate.add(Calendar.YEAR, 1)

        startAt = Utils.Date.calendarDateToApiStringDate(date)
        finishAt = Utils.Date.calendarDateToApiStringDate(toDate)
    }

    private fun resetDates() {
        val date = Calendar.getInstance()

        val toDate = date.clone() as Calendar
        toDate.add(Calendar.YEAR, 1)

        startAt = Utils.Date.calendarDateToApiStringDate(date)
        finishAt = Utils.Date.calendarDateToApiStringDate(toDate)
    }

    /**
     * Moxy calls this only for the first attached view; later attaches replay queued commands
     * instead of fetching again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getUpcomingGigs()
    }

    private fun getUpcomingGigs() {
        getViewState().showLoading()
        requestAcceptedGigs()
    }

    fun refreshUpcomingGigs() {
        getViewState().showLoading()
        requestAcceptedGigs()
    }

    fun loadMoreUpcomingGigs() {

    }

    fun onGigClicked(gig: Gig) {
        getViewState().showGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)
    }

    private fun requestAcceptedGigs() {
        mApi.upcomingGigs(startAt, finishAt, organizationIds, agenciesIds, roleIds)
            .enqueue(object : Callback<GigsResponse> {
                override fun onResponse(
                    call: Call<GigsResponse>,
                    response: Response<GigsResponse>
                ) {
                    if (response.isSuccessful) {
                        parseAcceptedGigsResponse(response.body())
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                    // Qualified so that the presenter's onFailure runs; unqualified, the call
                    // would reach this Callback method itself and recurse.
                    this@WorkerAcceptedGigsPresenter.onFailure(t)
                }
            })
    }

    /**
     * moreGigsAvailable is always false, so the view is never offered another page.
     */
    private fun parseAcceptedGigsResponse(gigsResponse: GigsResponse?) {
        val gigs = gigsResponse?.gigs
        // A null body, a null list and an empty list all take the else branch and clear the shown
        // list.
        if (gigs != null && !gigs.isEmpty()) {
            viewState.showGigs(gigs, false)
            viewState.hideLoading()
        } else {
            viewState.clearGigs()
            viewState.hideLoading()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_GIG_DETAIL_REQUEST_CODE) {
                Log.d("TEST", "onActivityResult: Accepted gigs")
            }

            // Uses WorkerGigsPresenter's filter code; all five fields are overwritten, and a
            // missing extra becomes null.
            if (requestCode == WorkerGigsPresenter.OPEN_FILTERS_REQUEST_CODE) {
                startAt = data?.getStringExtra("key_start_at")
                finishAt = data?.getStringExtra("key_finish_at")

                organizationIds = data?.getIntArrayExtra("key_organization_ids")
                agenciesIds = data?.getIntArrayExtra("key_agencies_ids")
                roleIds = data?.getIntArrayExtra("key_role_ids")

                // The defaults come back only when both dates are absent; with only key_start_at
                // set, finishAt stays null and is sent as null.
                if (startAt == null && finishAt == null) {
                    resetDates()
                }

                getUpcomingGigs()
            }
        }
    }

    /**
     * Reloads the gigs when a gig-related notification is broadcast.
     */
    fun onBroadcastReceived(intent: Intent) {

        val bundle = intent.extras ?: return

        if (bundle.containsKey("com.lorvitec.notification_type")) {

            val messageType =
                bundle.getString("com.lorvitec.notification_type") ?: return

            // The seven listed types fall through to the reload below; any other type returns
            // without a request.
            when (messageType) {
                "gig_invitation" -> {
                }
                "gig_created" -> {
                }
                "gig_canceled" -> {
                }
                "gig_accepted" -> {
                }
                "gig_rejected" -> {
                }
                "gig_accept" -> {
                }
                "gigs_published" -> {
                }

                else -> return
            }
            getUpcomingGigs()
        }
    }
}
