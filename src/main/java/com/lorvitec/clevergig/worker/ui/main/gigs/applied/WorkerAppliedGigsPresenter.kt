/*
 * Loads the worker's applied gigs from mApi page by page and drives WorkerAppliedGigsView through
 * viewState. A full load requests page 1 and replaces the list; it runs on first attach, on
 * refresh, after an OK result from the detail or filter screen, on certain broadcasts, and after a
 * successful refusal. Load-more requests the page after the stored mPagination and appends it.
 * Both requests send the same filter fields, so a filter change applies to every later page.
 * Refusing goes from the view's dialog to refuseGigConfirmed, then to the API, then to a full
 * reload.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.network.models.Pagination
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerAppliedGigsPresenter : WorkerMvpPresenter<WorkerAppliedGigsView>() {

    companion object {
        /**
         * Identifies the detail screen's result in onActivityResult. It must differ from
         * WorkerGigsPresenter.OPEN_FILTERS_REQUEST_CODE, or both branches there would run for one
         * result.
         */
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 101
    }

    /**
     * Pagination of the last non-empty response. It stays null until the first one arrives, and
     * while it is null load-more does nothing.
     */
    private var mPagination: Pagination? = null
    /**
     * Filters taken from the filter screen's result and sent with every page request. A null value
     * is passed to the API as null.
     */
    private var startAt: String? = null
    private var finishAt: String? = null
    private var organizationIds: IntArray? = null
    private var agenciesIds: IntArray? = null
    private var roleIds: IntArray? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAppliedGigs()
    }

    fun refreshAppliedGigs() {
        getAppliedGigs()
    }

    fun loadMoreAppliedGigs() {
        getMoreAppliedGigs()
    }

    fun onGigClicked(gig: Gig) {
        viewState.showGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)
    }

    private fun getAppliedGigs() {
        viewState.showLoading()
        requestAppliedGigs()
    }

    private fun getMoreAppliedGigs() {
        // Example: if page 2 was stored last, load-more requests page 3.
        mPagination?.let {
            requestMoreAppliedGigs(it.page + 1)
        }
    }

    private fun requestAppliedGigs() {
        // The page is fixed at 1, so every full load starts over with the current filters.
        mApi.appliedGigs(
            1,
            startAt, finishAt, organizationIds, agenciesIds, roleIds,
        )
            .enqueue(object : Callback<GigsResponse> {
                override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                    // A non-2xx status goes to the inherited onApiError, and network errors go to
                    // onFailure below.
                    if (response.isSuccessful) {
                        parseAppliedGigsResponse(response.body())
                    } else {
                        onApiError(response)
                    }
                }

                // This resolves to the presenter's one-argument onFailure rather than recursing,
                // because the callback's own onFailure takes two arguments.
                override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                    onFailure(t)
                }
            })
    }

    private fun parseAppliedGigsResponse(gigsResponse: GigsResponse?) {
        // A null body or an empty gig list clears the view. mPagination is left unchanged on that
        // path.
        if (gigsResponse?.gigs != null && gigsResponse.gigs.isNotEmpty()) {
            mPagination = gigsResponse.meta.pagination
            viewState.showGigs(gigsResponse.gigs, gigsResponse.meta.pagination.moreDataAvailable())
            viewState.hideLoading()
        } else {
            viewState.clearGigs()
            viewState.hideLoading()
        }
    }

    private fun requestMoreAppliedGigs(page: Int) {
        mApi.appliedGigs(
            page,
            startAt, finishAt, organizationIds, agenciesIds, roleIds,
        )
            .enqueue(object : Callback<GigsResponse> {
                override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                    if (response.isSuccessful) {
                        parseMoreAppliedGigsResponse(response.body())
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                    onFailure(t)
                }
            })
    }

    private fun parseMoreAppliedGigsResponse(gigsResponse: GigsResponse?) {
        // A null or empty page becomes showMoreGigs(emptyList(), false), which tells the view that
        // no more pages are available.
        if (gigsResponse?.gigs != null && gigsResponse.gigs.isNotEmpty()) {
            mPagination = gigsResponse.meta.pagination
            viewState.showMoreGigs(gigsResponse.gigs, gigsResponse.meta.pagination.moreDataAvailable())
        } else {
            viewState.showMoreGigs(emptyList(), false)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled, and each request code is checked on its own.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_GIG_DETAIL_REQUEST_CODE) {
                refreshAppliedGigs()
            }

            // Result of the filter screen
            if (requestCode == WorkerGigsPresenter.OPEN_FILTERS_REQUEST_CODE) {
                // If data is null or an extra is missing, that filter becomes null, so the filter
                // screen's result replaces all five values at once.
                startAt = data?.getStringExtra("key_start_at")
                finishAt = data?.getStringExtra("key_finish_at")
                organizationIds = data?.getIntArrayExtra("key_organization_ids")
                agenciesIds = data?.getIntArrayExtra("key_agencies_ids")
                roleIds = data?.getIntArrayExtra("key_role_ids")

                getAppliedGigs()
            }
        }
    }

    fun onBroadcastReceived(intent: Intent) {
        // Only extras that carry a non-null string under the type key can trigger a reload.
        // Missing extras and types outside the seven listed are ignored.
        intent.extras?.let {
            if (it.containsKey("com.lorvitec.notification_type")) {
                it.getString("com.lorvitec.notification_type")?.let { notificationType ->
                    when (notificationType) {
                        "gig_created",
                        "gigs_published",
                        "gig_accepted",
                        "gig_accept",
                        "gig_invitation",
                        "gig_rejected",
                        "gig_canceled",
                        -> {
                            getAppliedGigs()
                        }
                    }
                }
            }
        }
    }

    fun onRefuseGigClicked(gig: Gig) {
        viewState.showRefuseGigDialog(gig.id)
    }

    fun refuseGigConfirmed(gigId: Int) {
        refuseGig(gigId)
    }

    private fun refuseGig(gigId: Int) {
        // The spinner is hidden on any response before success is checked. A success then calls
        // getAppliedGigs, which shows the spinner again for the reload.
        viewState.showLoading()

        mApi.refuseGig(gigId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()

                if (response.isSuccessful) {
                    getAppliedGigs()
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onFailure(t)
            }
        })
    }
}
