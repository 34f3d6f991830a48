/*
 * Holds one time-off entry for network transfer; the two helpers read its seven weekday flags to
 * test for every-day or some-day recurrence.
 */
package com.lorvitec.clevergig.worker.network.models

import androidx.annotation.Keep

@Keep
data class TimeOff(
    val id: Long,
    val date: String,
    val start_at: String,
    val finish_at: String,
    val recurrent: Boolean,
    val all_day: Boolean,
    val monday: Boolean,
    val tuesday: Boolean,
    val wednesday: Boolean,
    val thursday: Boolean,
    val friday: Boolean,
    val saturday: Boolean,
    val sunday: Boolean,
    val multiple: Boolean? = null,
    val reason: String?
) {
    /**
     * True only if all seven day flags are set.
     */
    fun recurrentEveryDay(): Boolean {
        return monday && tuesday && wednesday && thursday && friday && saturday && sunday
    }

    /**
     * True if any day flag is set, so every-day entries pass too.
     */
    fun recurrentOnSelectedDays(): Boolean {
        return monday || tuesday || wednesday || thursday || friday || saturday || sunday
    }
}
