/*
 * Commands the agenda presenter sends its screen, on top of those inherited from BaseMvpView; the
 * two showTimeOff overloads differ only by an id.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.worker.widget.calendar.data.Event

interface WorkerAgendaView : BaseMvpView {

    fun showMonthEvents(events: List<Event>)

    fun showUpcomingGigs(startDate: String, endDate: String)

    fun showTimeOff(requestCode: Int, date: String)

    fun showTimeOff(requestCode: Int, date: String, id: Long)
}
