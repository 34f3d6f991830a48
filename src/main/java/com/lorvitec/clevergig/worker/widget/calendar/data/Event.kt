/*
 * Holds a calendar entry's date; concrete subclasses must return a numeric kind from type().
 */
package com.lorvitec.clevergig.worker.widget.calendar.data

import java.util.Calendar

/**
 * Abstract class for all events
 */
abstract class Event(val date: Calendar) {

    override fun toString(): String {
        return "date=" + date.time
    }

    abstract fun type(): Long

}
