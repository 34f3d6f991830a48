/*
 * Lists the calls a presenter can make on a time-off screen: a date, update mode, the full entry
 * with recurrence days and a nullable reason, start and end times with their pickers, an added
 * signal, and delete or update dialogs.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface TimeOffView: BaseMvpView {

    fun showDate(date: String)
    fun showAsUpdate()
    fun showTimeOff(allDay: Boolean, startAt: String, endAt: String, recurrent: Boolean, recurrentEveryDay: Boolean, recurrentSelectedDays: Boolean, monday: Boolean, tuesday: Boolean, wednesday: Boolean, thursday: Boolean, friday: Boolean, saturday: Boolean, sunday: Boolean, reason: String?)
    fun showStartAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean)
    fun showEndAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean)
    fun showStartAt(startAt: String)
    fun showEndAt(endAt: String)
    fun timeOffAdded()
    fun showDeleteDialog()
    fun showUpdateDialog()
}
