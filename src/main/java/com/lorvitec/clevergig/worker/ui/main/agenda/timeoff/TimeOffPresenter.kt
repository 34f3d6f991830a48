/*
 * Drives a screen for creating, viewing, updating or deleting one time-off entry on a given date
 * through the worker API. The constructor's id picks the mode: null or 0 means create, and any
 * other value fetches the entry and copies its values into the presenter's fields. The view
 * reports each edit through the small setter methods, which only store values; nothing reaches the
 * server until onAddClick, updateTimeOff or deleteTimeOff builds a request from those fields.
 * Requests run asynchronously with Retrofit's enqueue. Create, update and delete all report
 * success through viewState.timeOffAdded, and errors go to the inherited onApiError or onFailure.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.network.models.CreateTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.CreateTimeOffResponse
import com.lorvitec.clevergig.worker.network.models.DeleteTimeOff
import com.lorvitec.clevergig.worker.network.models.DeleteTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.TimeOff
import com.lorvitec.clevergig.worker.network.models.TimeOffResponse
import com.lorvitec.clevergig.worker.network.models.UpdateTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.UpdateTimeOffResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class TimeOffPresenter constructor(
    private val date: String,
    private val id: Long?
) : WorkerMvpPresenter<TimeOffView>() {

    /**
     * Captured once when the presenter is built, so both time pickers open at that moment's time,
     * not at the current time or the stored startAt and endAt.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Times are kept as zero-padded "HH:mm" strings, the same form startTimeSelected and
     * endTimeSelected produce.
     */
    private var startAt: String = "10:00"
    private var endAt: String = "16:30"

    private var allDay: Boolean = false
    private var repeat: Boolean = false
    private var repeatEveryDay: Boolean = false
    private var repeatAtSelectedDays: Boolean = false
    // Calendar.DAY_OF_WEEK values (Sunday = 1 ... Saturday = 7) of the days to repeat on
    private var selectedDays: ArrayList<Int> = ArrayList()

    private var reason: String? = null

    private var timeOff: TimeOff? = null

    /**
     * Runs only on the first attach, so the fetch is not repeated when the view is recreated.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // A null or zero id means create mode; the same check guards deleteTimeOff and
        // updateTimeOff.
        if (id != null && id != 0L) {
            viewState.showAsUpdate()
            getTimeOff(id!!)
        }

        // date must be in yyyy-MM-dd form, or parse throws; the result shows the weekday name, day
        // of month and month name in the default locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val simpleDateFormatDate = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())
        val timeOffDateString: String? =
            simpleDateFormatDate.format(dateFormat.parse(date))

        viewState.showDate(timeOffDateString!!)
    }

    private fun getTimeOff(id: Long) {
        // Loading is hidden by parseTimeOffResponse; this method does not hide it itself.
        viewState.showLoading()
        mApi.timeOff(id, date).enqueue(object : Callback<TimeOffResponse?> {
            override fun onResponse(
                call: Call<TimeOffResponse?>,
                response: Response<TimeOffResponse?>
            ) {
                if (response.isSuccessful) {
                    parseTimeOffResponse(response.body())
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(
                call: Call<TimeOffResponse?>,
                t: Throwable
            ) {
                onFailure(t)
            }
        })
    }

    private fun parseTimeOffResponse(timeOffResponse: TimeOffResponse?) {
        // A missing body or a body without time_off is treated as an unknown error, and no fields
        // are changed.
        if (timeOffResponse?.time_off == null) {
            viewState.showError(R.string.errorUnknown)
            viewState.hideLoading()
            return
        }
        val timeOff: TimeOff = timeOffResponse.time_off
        // Keeping the loaded entry lets updateTimeOffClicked compare its recurrent flag with the
        // current repeat toggle.
        this.timeOff = timeOff
        this.allDay = timeOff.all_day

        this.startAt = timeOff.start_at
        this.endAt = timeOff.finish_at
        this.repeat = timeOff.recurrent
        this.repeatEveryDay = timeOff.recurrentEveryDay()
        this.repeatAtSelectedDays = timeOff.recurrentOnSelectedDays()

        // Each weekday flag is mapped to its Calendar.DAY_OF_WEEK number, so Monday is 2 and
        // Sunday is 1. onAddClick and updateTimeOff reverse this mapping.
        if (timeOff.monday)
            selectedDays.add(2)
        if (timeOff.tuesday)
            selectedDays.add(3)
        if (timeOff.wednesday)
            selectedDays.add(4)
        if (timeOff.thursday)
            selectedDays.add(5)
        if (timeOff.friday)
            selectedDays.add(6)
        if (timeOff.saturday)
            selectedDays.add(7)
        if (timeOff.sunday)
            selectedDays.add(1)

        // The view gets the server values directly, so its controls match the fields set above.
        viewState.showTimeOff(
            timeOff.all_day,
            timeOff.start_at,
            timeOff.finish_at,
            timeOff.recurrent,
            timeOff.recurrentEveryDay(),
            timeOff.recurrentOnSelectedDays(),
            timeOff.monday,
            timeOff.tuesday,
            timeOff.wednesday,
            timeOff.thursday,
            timeOff.friday,
            timeOff.saturday,
            timeOff.sunday,
            timeOff.reason
        )
        viewState.hideLoading()
    }

    fun onAddClick() {
        // Repeating on selected days needs at least one day; otherwise no request is sent.
        if (repeatAtSelectedDays && selectedDays.isEmpty()) {
            viewState.showError(R.string.errorSelectDaysToRepeat)
            return
        }
        // With repeatEveryDay set, every day flag is true. Otherwise a flag is true only if its
        // day is in selectedDays: for example, [2, 6] sets only monday and friday.
        val timeOff = TimeOff(
            id = 0L,
            date = date,
            start_at = startAt,
            finish_at = endAt,
            recurrent = repeat,
            all_day = allDay,
            monday = repeatEveryDay or selectedDays.contains(2),
            tuesday = repeatEveryDay or selectedDays.contains(3),
            wednesday = repeatEveryDay or selectedDays.contains(4),
            thursday = repeatEveryDay or selectedDays.contains(5),
            friday = repeatEveryDay or selectedDays.contains(6),
            saturday = repeatEveryDay or selectedDays.contains(7),
            sunday = repeatEveryDay or selectedDays.contains(1),
            reason = reason
        )
        // The new entry is sent with id 0, because the server has not assigned one yet.
        requestCreateTimeOff(CreateTimeOffRequest(timeOff))
    }

    fun allDayStatusChanged(allDay: Boolean) {
        this.allDay = allDay
    }

    /**
     * Uses the hour and minute of the calendar field, so the picker's starting time never changes
     * during the presenter's life.
     */
    fun onStartClick() {
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        viewState.showStartAtTimePicker(hour, minute, true)
    }

    fun onEndClick() {
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        viewState.showEndAtTimePicker(hour, minute, true)
    }

    fun updateReason(reason: String) {
        this.reason = reason
    }

    fun startTimeSelected(hour: Int, minute: Int) {
        // Values below 10 get a leading zero: hour 9 and minute 5 give "09:05", while 14 and 30
        // give "14:30".
        startAt = "${if (hour < 10) "0" + hour.toString() else hour}:${if (minute < 10) "0" + minute.toString() else minute}"
        viewState.showStartAt(startAt)
    }

    fun endTimeSelected(hour: Int, minute: Int) {
        endAt = "${if (hour < 10) "0" + hour.toString() else hour}:${if (minute < 10) "0" + minute.toString() else minute}"
        viewState.showEndAt(endAt)
    }

    fun repeatStatusChanged(repeat: Boolean) {
        this.repeat = repeat
    }

    fun repeatEveryDayStatusChanged(repeatEveryDay: Boolean) {
        this.repeatEveryDay = repeatEveryDay
    }

    fun repeatAtSelectedDaysStatusChanged(repeatAtSelectedDays: Boolean) {
        this.repeatAtSelectedDays = repeatAtSelectedDays
    }

    /**
     * calendarDay is a Calendar.DAY_OF_WEEK value. Checking a day that is already in the list adds
     * nothing, so the list holds no duplicates.
     */
    fun selectedDayStatusChanged(calendarDay: Int, isChecked: Boolean) {
        if (isChecked) {
            if (!selectedDays.contains(calendarDay))
                selectedDays.add(calendarDay)
        } else {
            val selectedDay: Int = calendarDay
            // Removes by value, not by index; unchecking a day that is not in the list changes
            // nothing.
            selectedDays.remove(selectedDay)
        }
    }

    private fun requestCreateTimeOff(createTimeOffRequest: CreateTimeOffRequest) {
        mApi.createTimeOff(createTimeOffRequest).enqueue(
            object : Callback<CreateTimeOffResponse?> {
                override fun onResponse(
                    call: Call<CreateTimeOffResponse?>,
                    response: Response<CreateTimeOffResponse?>
                ) {
                    // Only the HTTP status is checked. The response body is not read.
                    if (response.isSuccessful) {
                        viewState.timeOffAdded()
                        return
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                        return
                    }
                }

                override fun onFailure(
                    call: Call<CreateTimeOffResponse?>,
                    t: Throwable
                ) {
                    onFailure(t)
                }
            })
    }

    fun deleteTimeOffClicked() {
        // Uses the current repeat toggle, not the loaded entry's flag. A repeating entry lets the
        // dialog choose whether one date or the series is deleted, while a single entry is deleted
        // for this date only.
        if (repeat) {
            viewState.showDeleteDialog()
        } else {
            deleteTimeOff(false)
        }
    }

    fun deleteTimeOff(multiple: Boolean) {
        // Without a stored id, for example in create mode, the call silently does nothing.
        if (id != null && id != 0L) {
            // The request names the date and whether other occurrences are deleted too.
            val timeOff = DeleteTimeOff(date, multiple)
            val deleteTimeOffRequest = DeleteTimeOffRequest(timeOff)
            requestDeleteTimeOff(id!!, deleteTimeOffRequest)
        }
    }

    private fun requestDeleteTimeOff(id: Long, deleteTimeOffRequest: DeleteTimeOffRequest) {
        mApi.deleteTimeOff(id, deleteTimeOffRequest)
            .enqueue(object : Callback<Unit> {
                override fun onResponse(
                    call: Call<Unit>,
                    response: Response<Unit>
                ) {
                    if (response.isSuccessful) {
                        // A successful delete reports through the same timeOffAdded callback as
                        // create and update.
                        viewState.timeOffAdded()
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }

                override fun onFailure(
                    call: Call<Unit>,
                    t: Throwable
                ) {
                    onFailure(t)
                }
            })
    }

    fun updateTimeOffClicked() {
        // Does nothing until the entry has loaded. When both the loaded entry and the current
        // toggle repeat, it updates with multiple set to true without asking; in every other case
        // it shows the update dialog.
        timeOff?.let {
            if (timeOff!!.recurrent and repeat) {
                updateTimeOff(true)
                return
            }
            viewState.showUpdateDialog()
        }
    }

    /**
     * multiple may be null and is passed to the request as given. The day flags are built the same
     * way as in onAddClick, but id keeps the existing entry's id.
     */
    fun updateTimeOff(multiple: Boolean?) {
        if (id != null && id != 0L) {
            val timeOff = TimeOff(
                id = id!!,
                date = date,
                start_at = startAt,
                finish_at = endAt,
                recurrent = repeat,
                all_day = allDay,
                monday = repeatEveryDay or selectedDays.contains(2),
                tuesday = repeatEveryDay or selectedDays.contains(3),
                wednesday = repeatEveryDay or selectedDays.contains(4),
                thursday = repeatEveryDay or selectedDays.contains(5),
                friday = repeatEveryDay or selectedDays.contains(6),
                saturday = repeatEveryDay or selectedDays.contains(7),
                sunday = repeatEveryDay or selectedDays.contains(1),
                multiple = multiple,
                reason
            )
            val updateTimeOffRequest = UpdateTimeOffRequest(timeOff)
            // The id goes both in the path and inside the body.
            requestUpdateTimeOff(id!!, updateTimeOffRequest)
        }
    }

    private fun requestUpdateTimeOff(id: Long, updateTimeOffRequest: UpdateTimeOffRequest) {
        mApi.updateTimeOff(id, updateTimeOffRequest)
            .enqueue(object : Callback<UpdateTimeOffResponse?> {
                override fun onResponse(
                    call: Call<UpdateTimeOffResponse?>,
                    response: Response<UpdateTimeOffResponse?>
                ) {
                    // As with create, success is judged by status alone.
                    if (response.isSuccessful) {
                        viewState.timeOffAdded()
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }

                override fun onFailure(
                    call: Call<UpdateTimeOffResponse?>,
                    t: Throwable
                ) {
                    onFailure(t)
                }
            })
    }

}
