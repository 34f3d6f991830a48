/*
 * Describes how something repeats: the type string selects the pattern, an optional occurrences
 * count and an optional list of days are carried with it, and boolean helpers test these fields.
 */
package com.lorvitec.clevergig.shared.network.models

data class RepeatParams(
        val type: String, // week, biweekly or day
        val single_gig_acceptability: Boolean,
        val occurrences: Int?,
        val days: List<String>?
) {

    /**
     * The match is exact and case-sensitive, so "Day" makes every type helper false.
     */
    fun isDaily(): Boolean {
        return "day" == type
    }

    fun isFixedAmount(): Boolean {
        // This is true whenever occurrences is set, even when it is 0.
        return occurrences != null
    }

    fun isWeekly(): Boolean {
        return "week" == type
    }

    fun isBiWeekly(): Boolean {
        return "biweekly" == type
    }
}
