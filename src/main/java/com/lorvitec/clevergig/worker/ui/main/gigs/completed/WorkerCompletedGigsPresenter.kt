/*
 * Loads the worker's completed gigs page by page and sends them to the view. Page 1 is requested
 * on first attach, on refreshGigs, after the gig detail screen returns OK, and after a filter
 * result arrives; that page replaces the list through showGigs. loadMoreGigs asks for the page
 * after the one stored in mPagination and appends it through showMoreGigs. Both requests send the
 * date and id filters held in fields, so later pages use the same filters as the first.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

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
class WorkerCompletedGigsPresenter : WorkerMvpPresenter<WorkerCompletedGigsView>() {

    companion object {
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 102
    }

    /**
     * Pagination of the last non-empty page received; while it is null, loadMoreGigs sends
     * nothing.
     */
    private var mPagination: Pagination? = null
    /**
     * These five filters are null until a filter result sets them, and every page request sends
     * them unchanged.
     */
    private var startAt: String? = null
    private var finishAt: String? = null
    private var organizationIds: IntArray? = null
    private var agenciesIds: IntArray? = null
    private var roleIds: IntArray? = null


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getCompletedGigs()
    }

    fun refreshGigs() {
        getCompletedGigs()
    }

    fun loadMoreGigs() {
        getMoreGigs()
    }

    fun onGigClicked(gig: Gig) {
        viewState.showGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)
    }

    /* GET COMPLETED GIGS */

    private fun getCompletedGigs() {
        // Only a full reload shows the loading indicator; parseGigsResponse hides it on both of
        // its paths.
        viewState.showLoading()

        requestCompletedGigs()
    }

    private fun getMoreGigs() {
        // Example: a stored page of 2 requests page 3; with no stored pagination, nextPage is null
        // and no request is made.
        val nextPage = mPagination?.page?.plus(1)
        if (nextPage != null) {
            requestMoreGigs(nextPage)
        }
    }

    private fun requestCompletedGigs() {
        // Always page 1, so the result replaces what the view shows instead of extending it.
        mApi.completedGigs(1, startAt, finishAt, organizationIds, agenciesIds, roleIds).enqueue(object : Callback<GigsResponse> {
            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                if (response.isSuccessful) {
                    parseGigsResponse(response.body())
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                this@WorkerCompletedGigsPresenter.onFailure(t)
            }
        })
    }

    private fun parseGigsResponse(gigsResponse: GigsResponse?) {
        // A missing or empty body clears the list and leaves mPagination at its earlier value.
        if (gigsResponse == null || gigsResponse.gigs == null || gigsResponse.gigs.isEmpty()) {
            viewState.clearGigs()
            viewState.hideLoading()
            return
        }

        mPagination = gigsResponse.meta.pagination

        // The new pagination's flag tells the view whether more pages can be loaded.
        viewState.showGigs(gigsResponse.gigs, mPagination?.moreDataAvailable()!!)
        viewState.hideLoading()
    }

    private fun requestMoreGigs(page: Int) {
        mApi.completedGigs(page, startAt, finishAt, organizationIds, agenciesIds, roleIds).enqueue(object : Callback<GigsResponse> {
            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                if (response.isSuccessful) {
                    parseMoreGigsResponse(response.body())
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                this@WorkerCompletedGigsPresenter.onFailure(t)
            }
        })
    }

    private fun parseMoreGigsResponse(gigsResponse: GigsResponse?) {
        // An empty extra page ends paging and keeps the gigs already shown.
        if (gigsResponse == null || gigsResponse.gigs == null || gigsResponse.gigs.isEmpty()) {
            viewState.showMoreGigs(emptyList(), false)
            return
        }

        mPagination = gigsResponse.meta.pagination

        viewState.showMoreGigs(gigsResponse.gigs, mPagination?.moreDataAvailable()!!)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result that is not OK changes nothing, whichever screen it came from.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == OPEN_GIG_DETAIL_REQUEST_CODE) {
            refreshGigs()
        }

        // Result of the filter screen
        if (requestCode == WorkerGigsPresenter.OPEN_FILTERS_REQUEST_CODE) {
            // All five filters are overwritten; a missing extra, or a null data, clears that
            // filter before the reload from page 1.
            startAt = data?.getStringExtra("key_start_at")
            finishAt = data?.getStringExtra("key_finish_at")
            organizationIds = data?.getIntArrayExtra("key_organization_ids")
            agenciesIds = data?.getIntArrayExtra("key_agencies_ids")
            roleIds = data?.getIntArrayExtra("key_role_ids")
            getCompletedGigs()
        }
    }


}
