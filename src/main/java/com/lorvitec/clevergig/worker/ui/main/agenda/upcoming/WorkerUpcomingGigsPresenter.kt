/*
 * Loads a worker's upcoming gigs for a date range and pushes them to the view. When no range is
 * given, the init block fills in today through one year ahead. The first view attach and each
 * refresh show the loading state and enqueue the same API request. Its callback either hands the
 * body to parseUpcomingGigsResponse, which shows or clears the gigs and hides loading, or passes
 * errors to the base presenter's onApiError and onFailure.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerUpcomingGigsPresenter(private var mMonthStartDate: String?, private var mMonthEndDate: String?): WorkerMvpPresenter<WorkerUpcomingGigsView>() {

    companion object {
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 101
        private const val API_DATE_FORMAT = "yyyy-MM-dd"
    }

    init {
        // Defaults apply only when both dates are null; if just one is given, the other stays null
        // and is sent as it is.
        if (mMonthStartDate == null && mMonthEndDate == null) {
            val todayCalendar = Calendar.getInstance()

            val yearFromTodayCalendar = todayCalendar.clone() as Calendar
            yearFromTodayCalendar.add(Calendar.YEAR, 1)

            val apiDateFormat = SimpleDateFormat(API_DATE_FORMAT, Locale.forLanguageTag("nl-NL"))

            mMonthStartDate = apiDateFormat.format(todayCalendar.time)
            // Both are formatted as yyyy-MM-dd, the end being the same calendar date one year
            // after today.
            mMonthEndDate = apiDateFormat.format(yearFromTodayCalendar.time)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getUpcomingGigs()
    }

    private fun getUpcomingGigs() {
        viewState.showLoading()

        requestUpcomingGigs()
    }

    fun refreshUpcomingGigs() {
        viewState.showLoading()

        requestUpcomingGigs()
    }

    fun loadMoreUpcomingGigs() {

    }

    fun onGigClicked(gig: Gig) {
        viewState.showGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gig.id)
    }

    private fun requestUpcomingGigs() {
        mApi.upcomingGigs(mMonthStartDate, mMonthEndDate).enqueue(object : Callback<GigsResponse> {
            override fun onResponse(call: Call<GigsResponse>, response: Response<GigsResponse>) {
                if (response.isSuccessful) {
                    parseUpcomingGigsResponse(response.body())
                }
                else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigsResponse>, t: Throwable) {
                this@WorkerUpcomingGigsPresenter.onFailure(t)
            }
        })
    }

    private fun parseUpcomingGigsResponse(gigsResponse: GigsResponse?) {
        // A null body, a null gig list and an empty list all lead to clearGigs.
        if (gigsResponse?.gigs == null || gigsResponse.gigs.isEmpty()) {
            viewState.clearGigs()
            viewState.hideLoading()
        }
        else {
            viewState.showGigs(gigsResponse.gigs, false)
            viewState.hideLoading()
        }
    }
}
