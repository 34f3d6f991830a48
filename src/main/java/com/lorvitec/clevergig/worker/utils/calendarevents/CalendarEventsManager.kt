/*
 * Keeps one local device calendar for the app and copies the app's events into it through the
 * Android calendar content provider. Building an instance makes sure the calendar exists, creating
 * it if needed and storing its row id in default shared preferences. Adding an event inserts an
 * Events row, attaches a reminder and records a mapping from the app's event id to the provider's
 * event id as a JSON object under one preferences key. Update and removal look that mapping up to
 * build the row URI, so they reach only events added through this class. Insert and update
 * failures are logged and reported to Crashlytics instead of thrown; removal has no such guard.
 */
package com.lorvitec.clevergig.worker.utils.calendarevents

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import android.provider.CalendarContract
import android.util.Log
import com.lorvitec.clevergig.App
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.TimeZone
import org.json.JSONObject

/**
 * Every instance reads and writes the same preferences keys, so all instances share one calendar
 * id and one id map, and each construction runs the existence check again.
 */
class CalendarEventsManager {

    /**
     * mContext and mPrefs are declared above the init block, so they are already set when
     * checkClevergigCalendarExists runs; moving them below it would leave them unset during that
     * check.
     */
    private val mContext: Context = App.appContext()
    private val mPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext)

    companion object {
        private const val TAG = "CalendarEventsManager"

        private const val CLEVERGIG_CALENDAR_NAME = "clevergig"
        private const val CLEVERGIG_CALENDAR_DISPLAY_NAME = "clevergig"
        private val CLEVERGIG_CALENDAR_COLOR = Color.parseColor("#3CBE9B")
        private const val CLEVERGIG_CALENDAR_OWNER_ACCOUNT = "clevergig"
        private const val CLEVERGIG_CALENDAR_ACCOUNT_NAME = "clevergig"
        private const val CLEVERGIG_CALENDAR_ACCOUNT_TYPE = "LOCAL"
        private const val CLEVERGIG_CALENDAR_CALLER_IS_SYNCADAPTER = "true"
        // Read once when the companion is initialised, so a later change to the device time zone
        // does not reach calendars created afterwards in the same process.
        private val CLEVERGIG_CALENDAR_TIME_ZONE = TimeZone.getDefault().id
        private const val CLEVERGIG_CALENDAR_ACCESS_LEVEL = CalendarContract.Calendars.CAL_ACCESS_OWNER
        private const val CLEVERGIG_CALENDAR_SYNC_EVENTS = 1
        private const val CLEVERGIG_CALENDAR_REMINDER_METHOD = 1
        private const val CLEVERGIG_CALENDAR_ID_KEY = "ClevergigCalendarId"
        private const val EVENT_IDS_KEY = "eventIds"
        // Stored as Reminders.MINUTES, so the reminder is set 1440 minutes, that is 24 × 60,
        // before the event start.
        private const val REMIND_BEFORE_DELAY = 1440 // 24 hours
        // Parses to 0, equal to EMPTY_CALENDAR_ID, so a missing saved id reads as no calendar yet
        // and leads to creation.
        private const val CALENDAR_ID_DEFAULT_VALUE = "0"

        // Only this value is treated as a failed update or delete, so a result of 0 rows takes the
        // error branch.
        private const val EMPTY_ROWS_COUNT = 0
        // An id of 0 marks not found; a lookup that misses yields a URI ending in /0.
        private const val EMPTY_CALENDAR_ID = 0L
        private const val EMPTY_CALENDAR_EVENT_ID = 0L
    }

    init {
        checkClevergigCalendarExists()
    }

    /**
     * Creates the calendar only when the stored id parses to 0; the null check covers the nullable
     * getter type. Example: first run, no key saved, "0" becomes 0L and createCalendar runs; a
     * later run reads the saved id, say "7", gets 7L and skips creation.
     */
    private fun checkClevergigCalendarExists() {
        val calendarId = this.calendarId
        if (calendarId != null && calendarId == EMPTY_CALENDAR_ID) {
            Log.d(TAG, "clevergig calendar not created, create new one")

            createCalendar()
        }
    }

    /**
     * Builds the calendar row under a local account and inserts it with the account name, type and
     * sync-adapter flag as query parameters on the URI. The new row id is the last segment of the
     * returned URI and is saved as a string. A null URI or an exception saves nothing, so the
     * stored id stays "0" and the next construction tries again.
     */
    private fun createCalendar() {
        val contentValues = ContentValues()

        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, CLEVERGIG_CALENDAR_ACCOUNT_NAME)
        contentValues.put(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CLEVERGIG_CALENDAR_ACCOUNT_TYPE
        )
        contentValues.put(CalendarContract.Calendars.NAME, CLEVERGIG_CALENDAR_NAME)
        contentValues.put(
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CLEVERGIG_CALENDAR_DISPLAY_NAME
        )
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, CLEVERGIG_CALENDAR_COLOR)
        contentValues.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CLEVERGIG_CALENDAR_ACCESS_LEVEL
        )
        contentValues.put(
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CLEVERGIG_CALENDAR_OWNER_ACCOUNT
        )
        contentValues.put(
                CalendarContract.Calendars.CALENDAR_TIME_ZONE,
                CLEVERGIG_CALENDAR_TIME_ZONE
        )
        contentValues.put(
                CalendarContract.Calendars.SYNC_EVENTS,
                CLEVERGIG_CALENDAR_SYNC_EVENTS
        )

        var calendarBuilder = CalendarContract.Calendars.CONTENT_URI.buildUpon()
        calendarBuilder = calendarBuilder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME,
                CLEVERGIG_CALENDAR_ACCOUNT_NAME
        )
        calendarBuilder = calendarBuilder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CLEVERGIG_CALENDAR_ACCOUNT_TYPE
        )
        calendarBuilder = calendarBuilder.appendQueryParameter(
                CalendarContract.CALLER_IS_SYNCADAPTER,
                CLEVERGIG_CALENDAR_CALLER_IS_SYNCADAPTER
        )

        try {
            val uri = mContext.contentResolver
                    .insert(calendarBuilder.build(), contentValues)

            if (uri != null) {
                Log.d(TAG, "clevergig calendar created: $uri")
                saveCalendarId(uri.lastPathSegment?.toLong().toString())
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating calendar: $e", e)
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Error creating calendar: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Copies every field of calendarEvent into the row, taking the calendar id from preferences at
     * call time. After a successful insert the reminder is added before the id pair is saved; a
     * failed reminder insert is caught inside addCalendarEventReminder, so the pair is still
     * saved. Example: app event 12 inserted as provider row 345 stores "12" mapped to "345".
     */
    fun addEventToCalendar(calendarEvent: CalendarEvent) {
        val contentValues = ContentValues()
        contentValues.put(CalendarContract.Events.TITLE, calendarEvent.title)
        contentValues.put(CalendarContract.Events.DESCRIPTION, calendarEvent.description)
        contentValues.put(CalendarContract.Events.DTSTART, calendarEvent.dateStart)
        contentValues.put(CalendarContract.Events.DTEND, calendarEvent.dateEnd)
        contentValues.put(CalendarContract.Events.ALL_DAY, calendarEvent.allDay)
        contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, calendarEvent.timeZoneId)
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, calendarEvent.location)

        try {
            val uri = mContext.contentResolver.insert(
                    CalendarContract.Events.CONTENT_URI,
                    contentValues
            )

            if (uri != null) {
                Log.d(TAG, "Event added to calendar: $uri")
                // Without a last path segment the id falls back to 0, and both the reminder and
                // the saved pair then use 0.
                val calendarEventId = uri.lastPathSegment?.toLong() ?: EMPTY_CALENDAR_EVENT_ID
                addCalendarEventReminder(calendarEventId, REMIND_BEFORE_DELAY)
                saveEventIdPair(calendarEvent.id, calendarEventId)
            } else {
                Log.e(TAG, "Error while trying to add event to calendar")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while trying to add event to calendar: $e", e)
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Error while trying to add event to calendar: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Inserts one Reminders row linking the given event, the minutes and the method constant;
     * errors are only logged and reported.
     */
    private fun addCalendarEventReminder(calendarEventId: Long, timeBefore: Int) {
        val reminderValues = ContentValues()
        reminderValues.put(CalendarContract.Reminders.MINUTES, timeBefore)
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, calendarEventId)
        reminderValues.put(CalendarContract.Reminders.METHOD, CLEVERGIG_CALENDAR_REMINDER_METHOD)

        try {
            val uri = mContext.contentResolver
                    .insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
            if (uri != null) {
                Log.d(TAG, "Reminder successfully added: $uri")
            } else {
                Log.e(TAG, "Error setting reminder: $uri")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting reminder: $e", e)
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Error setting reminder: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The lookup runs before the values are built; if no pair is saved the id is 0 and the update
     * targets row 0 of Events. Every field is overwritten, with the calendar id set to the
     * currently stored one; reminders are left unchanged.
     */
    fun updateCalendarEvent(calendarEvent: CalendarEvent) {
        val calendarEventId = getCalendarEventIdByEventId(calendarEvent.id)
        Log.d(TAG, "Update event with id: ${calendarEvent.id}, calendar event id: $calendarEventId")

        val contentValues = ContentValues()
        contentValues.put(CalendarContract.Events.TITLE, calendarEvent.title)
        contentValues.put(CalendarContract.Events.DESCRIPTION, calendarEvent.description)
        contentValues.put(CalendarContract.Events.DTSTART, calendarEvent.dateStart)
        contentValues.put(CalendarContract.Events.DTEND, calendarEvent.dateEnd)
        contentValues.put(CalendarContract.Events.ALL_DAY, calendarEvent.allDay)
        contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, calendarEvent.timeZoneId)
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, calendarEvent.location)

        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId)
        try {
            val rowsUpdated = mContext.contentResolver
                    .update(uri, contentValues, null, null)
            // Any non-zero count is logged as success, counts above 1 included.
            if (rowsUpdated != EMPTY_ROWS_COUNT) {
                Log.d(
                        TAG,
                        "Calendar event successfully updated, rows updated: $rowsUpdated"
                )
            } else {
                Log.e(TAG, "Calendar event update error, row updated: $rowsUpdated")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Calendar event update error: $e", e)
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Calendar event update error: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Unlike the other write methods, the delete call sits outside any try block, so provider
     * exceptions reach the caller.
     */
    fun removeEventFromCalendar(eventId: Long) {
        val calendarEventId = getCalendarEventIdByEventId(eventId)
        Log.d(
                TAG,
                "Remove event with id: $eventId, calendar event id: $calendarEventId"
        )
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId)
        val deletedRowCount = mContext.contentResolver.delete(uri, null, null)

        // Zero deleted rows is sent to Crashlytics only as a log message, without recordException.
        if (deletedRowCount != EMPTY_ROWS_COUNT) {
            Log.d(
                    TAG,
                    "Calendar event removed event id: $eventId, deleted rows count: $deletedRowCount"
            )
        } else {
            Log.e(
                    TAG,
                    "Error removing event from calendar event id: $eventId, deleted rows count: $deletedRowCount"
            )
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Error removing event from calendar event id: $eventId, deleted rows count: $deletedRowCount")
        }
    }

    /**
     * Rewrites the whole map: loads every saved pair, sets this one, serialises the map to JSON
     * and stores it. Saving an event id that is already present replaces its calendar event id.
     * Example: {"12":"345"} plus (13, 346) becomes {"12":"345","13":"346"}.
     */
    private fun saveEventIdPair(eventId: Long, calendarEventId: Long) {
        val savedEventIdPairs = getSavedEventIdPairs()
        savedEventIdPairs[eventId.toString()] = calendarEventId.toString()

        val jsonStringPairs = JSONObject(savedEventIdPairs).toString()
        // The two edits are applied in order, remove and then put, so the key ends up holding the
        // new JSON.
        mPrefs.edit()
                .remove(EVENT_IDS_KEY)
                .apply()
        mPrefs.edit()
                .putString(EVENT_IDS_KEY, jsonStringPairs)
                .apply()
    }

    /**
     * Returns a new mutable map the caller may change freely. A missing key parses as an empty
     * object and gives an empty map. If parsing or a cast fails, the error is reported and the
     * pairs read before the failure are returned, possibly none.
     */
    private fun getSavedEventIdPairs(): HashMap<String, String> {
        val eventIdPairs = HashMap<String, String>()
        try {
            val jsonEventIdsString = mPrefs.getString(EVENT_IDS_KEY, JSONObject().toString())
            val jsonObject = JSONObject(jsonEventIdsString ?: "{}")
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // saveEventIdPair stores both ids with toString, so values are strings; any other
                // value type throws ClassCastException into the catch below.
                val value = jsonObject.get(key) as String
                eventIdPairs[key] = value
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Error retrieving saved event id pairs: $exception", exception)
            FirebaseCrashlytics.getInstance()
                    .log("E/$TAG: Error retrieving saved event id pairs: $exception")
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        return eventIdPairs
    }

    /**
     * Scans all entries, logging each, and compares keys as decimal strings, so 12L matches "12".
     * A miss returns 0. The matched value is parsed with toLong outside any try block.
     */
    private fun getCalendarEventIdByEventId(eventId: Long): Long {
        val savedEventIdPairs = getSavedEventIdPairs()

        Log.d(
                TAG,
                "Searching calendar event id for event id: $eventId ..."
        )
        for (entry in savedEventIdPairs.entries) {
            Log.d(TAG, "${entry.key} = ${entry.value}")

            if (eventId.toString() == entry.key) {
                Log.d(TAG, "Found, return it")
                return entry.value.toLong()
            }
        }

        return EMPTY_CALENDAR_EVENT_ID
    }

    private fun saveCalendarId(calendarId: String) {
        mPrefs.edit()
                .putString(CLEVERGIG_CALENDAR_ID_KEY, calendarId)
                .apply()
    }

    /**
     * Read from preferences on each access, not cached, so a value saved by createCalendar is
     * visible at once. A stored string that is not a number makes toLong throw
     * NumberFormatException.
     */
    private val calendarId: Long?
        get() {
            return mPrefs
                    .getString(CLEVERGIG_CALENDAR_ID_KEY, CALENDAR_ID_DEFAULT_VALUE)
                    ?.toLong()
        }

}
