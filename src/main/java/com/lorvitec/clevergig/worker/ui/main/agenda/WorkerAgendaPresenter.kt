/*
 * Loads the worker's gigs and time off for one calendar month and hands them to the agenda view as
 * calendar events. A month load formats the month's first and last day as yyyy-MM-dd, asks the
 * profile API for that range, and on reply updates an id-keyed gig cache and sends the view one
 * event per gig and per time off. The selected month and the selected day are kept as state. A
 * time-off screen can then be opened for the chosen day, and the same month is reloaded when that
 * screen returns RESULT_OK. Loaded gigs pile up across months and can all be copied into the
 * device calendar.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEvent
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEventsManager
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.lorvitec.clevergig.worker.widget.calendar.data.GigEvent
import com.lorvitec.clevergig.worker.widget.calendar.data.TimeOffEvent
import com.wearebrain.ake.string.EMPTY
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerAgendaPresenter : WorkerMvpPresenter<WorkerAgendaView>() {

    /**
     * Gigs by id from every month loaded so far; a gig seen again overwrites its entry, and each
     * reply prunes only its own date range.
     */
    private val allLoadedGigs = HashMap<Int, Gig>()

    /**
     * Holds the very Calendar object last passed to getProfileForMonth, not a copy; after a load
     * it rests on that month's last day, which is harmless because the next load resets it to day
     * 1.
     */
    private var mLastSelectedMonth: Calendar = Calendar.getInstance()
    /**
     * Day last picked through onDayChanged, as yyyy-MM-dd; it stays empty until then and
     * showTimeOff sends it as it is.
     */
    private var currentDate: String = String.EMPTY

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getProfileForMonth(mLastSelectedMonth)
    }

    /**
     * Reloads whatever month mLastSelectedMonth currently points at.
     */
    fun getProfileForMonth() = getProfileForMonth(mLastSelectedMonth)

    /**
     * Every cached gig, from any month loaded so far, becomes a CalendarEvent and is added one by
     * one; nothing here checks whether it was added on an earlier sync.
     */
    fun syncCalendar() {
        for (gig in allLoadedGigs.values) {
            val manager = CalendarEventsManager()
            manager.addEventToCalendar(CalendarEvent.fromGig(gig))
        }
    }

    fun getProfileForMonth(month: Calendar) {
        mLastSelectedMonth = month

        // The passed calendar is moved to the first and then the last day of its month
        mLastSelectedMonth.set(Calendar.DAY_OF_MONTH, 1)
        val dateFormatLocal = SimpleDateFormat(API_DATE_FORMAT, Locale.forLanguageTag("nl-NL"))
        val startDate = dateFormatLocal.format(mLastSelectedMonth.time)
        // getActualMaximum gives the month's real length, 28 to 31, so a 30-day month ends on day
        // 30 and a leap February on day 29.
        mLastSelectedMonth.set(Calendar.DAY_OF_MONTH, mLastSelectedMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
        val finishDate = dateFormatLocal.format(mLastSelectedMonth.time)

        requestProfile(startDate, finishDate)
    }

    fun showTimeOff() = viewState.showTimeOff(REQUEST_CODE_SHOW_TIME_OFF, currentDate)

    fun showTimeOff(id: Long) = viewState.showTimeOff(REQUEST_CODE_SHOW_TIME_OFF, currentDate, id)

    private fun requestProfile(startDate: String, endDate: String) {
        // The same range fills both pairs of arguments; enqueue runs the call asynchronously, and
        // startDate and endDate are captured so the reply prunes exactly the range it was asked
        // for.
        mApi.profile(startDate, endDate, startDate, endDate).enqueue(object : Callback<WorkerResponse> {
            override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                if (response.isSuccessful) {
                    parseProfileResponse(response.body(), startDate, endDate)
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            // The one-argument call resolves to the presenter's own onFailure(Throwable), not this
            // two-argument override, so it does not recurse.
            override fun onFailure(call: Call<WorkerResponse>, t: Throwable) = onFailure(t)
        })
    }

    private fun parseProfileResponse(response: WorkerResponse?, startDate: String, endDate: String) {
        // A missing body or a missing worker shows a generic error, leaves the cache as it was and
        // still hides the loading indicator.
        if (response?.worker == null) {
            viewState.showError(R.string.errorUnknown)
            viewState.hideLoading()
        } else {
            val sdf = SimpleDateFormat(API_DATE_FORMAT, Locale.getDefault())

            val events = ArrayList<Event>()

            // Gigs of this range that the answer no longer holds are dropped before it is read.
            allLoadedGigs.values.removeAll { gig -> gig.date?.let { it in startDate..endDate } == true }
            for (gig in response.worker.gigs) {
                // Keying by id keeps a single entry per gig even if the reply lists it twice.
                allLoadedGigs[gig.id] = gig

                val date = Calendar.getInstance()
                // Only the date part is parsed, so each event's Calendar lands at midnight in the
                // default time zone.
                date.time = sdf.parse(gig.date)

                events.add(GigEvent(date))
            }

            for (timeOff in response.worker.time_offs) {
                val date = Calendar.getInstance()
                date.time = sdf.parse(timeOff.date)

                // Time off keeps its id and its hours in the event but, unlike gigs, is not
                // cached.
                events.add(
                        TimeOffEvent(timeOff.id, date, timeOff.start_at, timeOff.finish_at, timeOff.all_day)
                )
            }

            // The list holds only this reply's events, never cached gigs from other months.
            viewState.showMonthEvents(events)
            viewState.hideLoading()
        }
    }

    fun openEvents(date: Calendar) {
        val dateFormatLocal = SimpleDateFormat(API_DATE_FORMAT, Locale.forLanguageTag("nl-NL"))
        val startDate = dateFormatLocal.format(date.time)
        // Start and end are the same day, so the view is asked for that single day's gigs.
        val finishDate = dateFormatLocal.format(date.time)

        viewState.showUpcomingGigs(startDate, finishDate)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only RESULT_OK from the time-off screen triggers a reload; other request codes and
            // results do nothing.
            REQUEST_CODE_SHOW_TIME_OFF -> if (resultCode == Activity.RESULT_OK) {
                getProfileForMonth(mLastSelectedMonth)
            }
        }
    }

    fun onDayChanged(calendar: Calendar) {
        val dateFormatLocal = SimpleDateFormat(API_DATE_FORMAT, Locale("nl", "NL"))
        // Locale("nl", "NL") is the same locale that forLanguageTag("nl-NL") builds in the other
        // methods.
        currentDate = dateFormatLocal.format(calendar.time)
    }

    companion object {

        private val API_DATE_FORMAT = "yyyy-MM-dd"

        private val REQUEST_CODE_SHOW_TIME_OFF = 111
    }
}
