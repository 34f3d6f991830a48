package com.lorvitec.clevergig.worker.widget.calendar.data

import java.util.Calendar

/**
 * Model class for data about a time off
 */
class TimeOffEvent(
    val id: Long,
    date: Calendar,
    val startAt: String,
    val finishAt: String,
    val allDay: Boolean
): Event(date) {
    override fun toString(): String {
        return "TimeOffEvent: ${super.toString()}"
    }

    /**
     * Kind code 2, distinct from the 1 returned by GigEvent.
     */
    override fun type(): Long = 2L

}
