/*
 * Builds a calendar entry from a Gig, with the id, title, description, start and end times in
 * epoch milliseconds, and the location. When the user has multiple clients, the title begins with
 * the client name. Start and end are parsed from the gig's date and time strings in the device's
 * default time zone. Night gigs take their end from the night date and time fields.
 */
package com.lorvitec.clevergig.worker.utils.calendarevents

import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.Utils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class CalendarEvent(
        val id: Long,
        val title: String,
        val description: String,
        val dateStart: Long,
        val dateEnd: Long,
        val location: String,
        val allDay: Int = 0,
        val timeZoneId: String = DEFAULT_TIME_ZONE_ID
) {
    companion object {
        /**
         * Read once when the companion is initialised. A later change of the device time zone does
         * not affect it.
         */
        private val DEFAULT_TIME_ZONE_ID = TimeZone.getDefault().id
        /**
         * With multiple clients the title reads "client - title - organization", otherwise "title
         * - organization". A missing description or location becomes "N/A".
         */
        fun fromGig(gig: Gig) = CalendarEvent(
                id = gig.id.toLong(),
                title = if (Utils.SharedPreferences.hasMultipleClients())
                    Utils.SharedPreferences.clientName(gig.organizationClientId()) + " - " + gig.title + " - " + gig.organizationTitle()
                else
                    gig.title + " - " + gig.organizationTitle(),
                description = gig.description ?: "N/A",
                dateStart = getDateForEvent(gig.date, gig.start_at),
                dateEnd = if (gig.isNight()) getDateForEvent(gig.night_date, gig.night_finish_at) else getDateForEvent(gig.date, gig.finish_at),
                location = gig.location?.address ?: "N/A"
        )

        /**
         * Joins the date and time as "yyyy-MM-dd HH:mm" and parses them in the default zone to
         * epoch milliseconds. A string that does not match the pattern throws ParseException.
         */
        private fun getDateForEvent(date: String, time: String): Long =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("$date $time").time
    }
}
