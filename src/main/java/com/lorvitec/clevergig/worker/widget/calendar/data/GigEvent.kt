package com.lorvitec.clevergig.worker.widget.calendar.data

import java.util.Calendar

/**
 * Model class for data about a GIG
 */
class GigEvent(date: Calendar): Event(date) {
    override fun toString(): String {
        return "GigEvent: ${super.toString()}"
    }

    /**
     * Kind code 1, distinct from the 2 of TimeOffEvent.
     */
    override fun type(): Long = 1L

}
