/*
 * Holds a break length whose hour and minute getters return zero for any part left null.
 */
package com.lorvitec.clevergig.shared.network.models

data class TimeBreak(
    var hours: Int?,
    var minutes: Int?
) {
    fun durationHours(): Int {
        return hours ?: 0
    }

    fun durationMinutes(): Int {
        return minutes ?: 0
    }
}
