/*
 * Holds optional hours and minutes; the getters read null as zero.
 */
package com.lorvitec.clevergig.shared.network.models

data class Duration(var hours: Int?, var minutes: Int?) {
    fun bothHoursAndMinutes(): Boolean = hours != null && minutes != null

    /**
     * Ignores minutes, so it is also true when both are set; onlyMinutes works the same way.
     */
    fun onlyHours() = hours != null

    fun onlyMinutes() = minutes != null

    fun durationHours(): Int = hours ?: 0

    fun durationMinutes(): Int = minutes ?: 0
}
