/*
 * Groups stateless helpers that turn names into two-letter initials, convert between the date and
 * time text layouts used by the API and by screens, pick a language code from the system locale,
 * and read and write app state in the default shared preferences. The date helpers build a fresh
 * SimpleDateFormat on every access and parse with a non-null assertion, so malformed text reaches
 * the caller as an exception. The preference helpers share one SharedPreferences instance and an
 * in-memory worker cache. saveWorker and logout clear that cache, and the client lookups reload it
 * through getWorker on their next call.
 */
package com.lorvitec.clevergig.shared.utils

import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import com.lorvitec.clevergig.App
import com.lorvitec.clevergig.manager.network.retrofit.ClevergigManagerApi
import com.lorvitec.clevergig.shared.network.models.FeatureSettings
import com.lorvitec.clevergig.shared.network.models.Worker
import com.google.gson.Gson
import com.wearebrain.ake.string.EMPTY
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

object Utils {

    object Text{
        /**
         * Builds initials for a display name. Blank or null input gives "N/A", and a single word
         * goes through getShortNameFromOneWord. Two or more words take the first letter of each of
         * the first two words, so "anna  de vries" splits into ["anna","de","vries"] and gives
         * "AD".
         */
        fun getShortName(fullName: String?): String {
            return if (fullName.isNullOrBlank()) {
                "N/A"
            } else {
                // Splitting on single spaces leaves empty strings wherever spaces repeat;
                // filtering them out keeps words[0] and words[1] non-empty, so the character
                // lookups below cannot fail.
                val words = fullName.split(" ").filterNot { it.isBlank() }

                when (words.size) {
                    1 -> getShortNameFromOneWord(words[0])
                    else -> getShortNameFromFewWords(words)
                }
            }
        }

        /**
         * Words of one or two characters are only upper-cased, so "jo" becomes "JO".
         */
        private fun getShortNameFromOneWord(word: String) = when (word.length) {
            in 1..2 -> word.uppercase(Locale.getDefault())
            else -> {
                // A longer word with exactly two upper-case letters uses those letters, so
                // "McDonald" gives "MD". Otherwise its first two characters are upper-cased, so
                // "Peter" gives "PE" and "ABC" gives "AB".
                val capitalizedWords = word.filter { it.isUpperCase() }
                if (capitalizedWords.length == 2) {
                    capitalizedWords
                } else {
                    word.substring(0, 2).uppercase(Locale.getDefault())
                }
            }
        }

        /**
         * Only the first two words count, so "Jan Piet Klaas" yields "JP".
         */
        private fun getShortNameFromFewWords(words: List<String>): String =
            "${words.first()[0]}${words[1][0]}".uppercase(Locale.getDefault())
    }

    /**
     * Patterns named API describe text exchanged with the server, and the rest shape text for
     * screens; month and weekday names follow the default locale.
     */
    object Date {

        private const val GIG_START_DATE_FORMAT = "dd MMMM"
        private const val GIG_START_DATE_WITH_DAY_FORMAT = "EEEE, dd MMMM"
        private const val API_DATE_FORMAT = "yyyy-MM-dd"
        /**
         * The quoted 'Z' is a literal letter, not a zone field, so text parsed with this pattern
         * is read in the device's default time zone.
         */
        private const val GIG_EXPIRE_DUE_DATE_API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val EDIT_GIG_EXPIRE_DUE_DATE_API_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val GIG_EXPIRE_DUE_DATE_UI_FORMAT = "dd MMMM, HH:mm"
        private const val GIG_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm"
        private const val TIME_DATE_FORMAT = "HH:mm"
        private const val MONTH_DATE_FORMAT = "dd"
        private const val WEEK_DATE_FORMAT = "EEE"
        private const val MONTH_TITLE_DATE_FORMAT = "MMMM"
        private const val GROUP_START_FINISH_TITLE_DATE_FORMAT = "MMMM dd"

        /**
         * Each getter returns a new SimpleDateFormat, so no caller shares a formatter instance
         * with another; the cost is one allocation per call.
         */
        private val gigStartDateFormat
            get() = SimpleDateFormat(GIG_START_DATE_FORMAT, Locale.getDefault())

        private val gigStartDateWithDayFormat
            get() = SimpleDateFormat(GIG_START_DATE_WITH_DAY_FORMAT, Locale.getDefault())

        private val apiDateFormat get() = SimpleDateFormat(API_DATE_FORMAT, Locale.getDefault())

        private val gigDateAndTimeFormat
            get() = SimpleDateFormat(GIG_DATE_AND_TIME_FORMAT, Locale.getDefault())

        private val gigExpireDueDateUiFormat
            get() = SimpleDateFormat(GIG_EXPIRE_DUE_DATE_UI_FORMAT, Locale.getDefault())

        private val gigExpireDueDateApiFormat
            get() = SimpleDateFormat(GIG_EXPIRE_DUE_DATE_API_FORMAT, Locale.getDefault())

        private val editGigExpireDueDateApiFormat
            get() = SimpleDateFormat(EDIT_GIG_EXPIRE_DUE_DATE_API_FORMAT, Locale.getDefault())

        private val timeDateFormat
            get() = SimpleDateFormat(TIME_DATE_FORMAT, Locale.getDefault())

        private val monthDateFormat
            get() = SimpleDateFormat(MONTH_DATE_FORMAT, Locale.getDefault())

        private val weekDateFormat
            get() = SimpleDateFormat(WEEK_DATE_FORMAT, Locale.getDefault())

        private val monthTitleDateFormat
            get() = SimpleDateFormat(MONTH_TITLE_DATE_FORMAT, Locale.getDefault())

        private val groupStartFinishTitleDateFormat
            get() = SimpleDateFormat(GROUP_START_FINISH_TITLE_DATE_FORMAT, Locale.getDefault())

        /**
         * startDate must be "yyyy-MM-dd". parse throws ParseException on text it cannot read.
         * Month names follow the default locale.
         */
        fun getGigDateForGigsList(startDate: String, startTime: String, endTime: String) =
            "${gigStartDateFormat.format(apiDateFormat.parse(startDate)!!)}, $startTime - $endTime"

        /**
         * Works like getGigDateForGigsList but puts the weekday name before the day and month,
         * followed by the two times as given.
         */
        fun getGigDateForGigsListWithDay(startDate: String, startTime: String, endTime: String) =
            "${gigStartDateWithDayFormat.format(apiDateFormat.parse(startDate)!!)}, $startTime - $endTime"

        /**
         * Returns only the day and month name of a yyyy-MM-dd date; getGigDateForGigDetail below
         * performs the same conversion.
         */
        fun getGigDateForCreateGig(date: String): String =
            gigStartDateFormat.format(apiDateFormat.parse(date)!!)

        fun getGigDateForGigDetail(date: String): String =
            gigStartDateFormat.format(apiDateFormat.parse(date)!!)

        /**
         * Both values must match "yyyy-MM-dd HH:mm". The result is true only when the end instant
         * lies strictly before the start instant, and equal instants give false.
         */
        fun isNight(startDateAndTime: String, endDateAndTime: String): Boolean {
            val startTime = gigDateAndTimeFormat.parse(startDateAndTime)!!
            val endTime = gigDateAndTimeFormat.parse(endDateAndTime)!!
            return endTime.before(startTime)
        }

        /**
         * Adds one day through Calendar, so the month and year roll over when the date is the last
         * day of a month or year.
         */
        fun getNextDayDate(date: String): String {
            val actualDate = apiDateFormat.parse(date)!!

            // Calendar.getInstance uses the default time zone, the same one the parse above used,
            // so the date text round-trips unchanged apart from the added day.
            val calendar = Calendar.getInstance()
            calendar.time = actualDate
            calendar.add(Calendar.DATE, 1)

            return apiDateFormat.format(calendar.time)
        }

        /**
         * Returns true when the second time equals or follows the first. Both strings use "dd
         * MMMM, HH:mm", which has no year, so only day, month and time decide the result.
         */
        fun isAfter(gigStartDate: String, gigExpireDueDate: String): Boolean {
            val startTime = gigExpireDueDateUiFormat.parse(gigStartDate)!!
            val endTime = gigExpireDueDateUiFormat.parse(gigExpireDueDate)!!
            return endTime == startTime || endTime.after(startTime)
        }

        /**
         * Converts the server's due-date text into the screen pattern; getExpireDueDateForUi below
         * does the identical conversion.
         */
        fun getExpireDueDate(date: String): String =
            gigExpireDueDateUiFormat.format(gigExpireDueDateApiFormat.parse(date)!!)

        /**
         * Produces "yyyy-MM-dd HH:mm:ss" from the server text, dropping the milliseconds.
         */
        fun getExpireDueDateForEdit(date: String): String =
            editGigExpireDueDateApiFormat.format(gigExpireDueDateApiFormat.parse(date)!!)

        fun getExpireDueDateForUi(date: String): String =
            gigExpireDueDateUiFormat.format(gigExpireDueDateApiFormat.parse(date)!!)

        /**
         * Today's date as yyyy-MM-dd, by the device clock and time zone.
         */
        fun getDefaultStartDate(): String {
            val todayDate = Calendar.getInstance()
            return apiDateFormat.format(todayDate.time)
        }

        fun getDefaultEndDate(): String {
            val todayDate = Calendar.getInstance()
            // Moves one year ahead; Calendar adjusts the day when that day does not exist in the
            // target year.
            todayDate.add(Calendar.YEAR, 1)
            return apiDateFormat.format(todayDate.time)
        }

        fun calendarDateToApiStringDate(calendar: Calendar): String =
            apiDateFormat.format(calendar.time)

        /**
         * Zero-pads hour and minute to two digits, so (7, 5) gives "07:05" and (14, 30) gives
         * "14:30".
         */
        fun timeToReadableString(
            hour: Int,
            minute: Int
        ): String {
            var stringToReturn = ""
            if (hour <= 9) stringToReturn += "0"
            stringToReturn += "$hour:"
            if (minute <= 9) stringToReturn += "0"
            stringToReturn += "$minute"
            return stringToReturn
        }

        /**
         * Expects text shaped like "HH:mm". Null, or fewer than five characters, counts as
         * invalid. Positions 0-1 and 3-4 are parsed as numbers, so non-digits there throw
         * NumberFormatException.
         */
        fun isTimePeriodValid(startTime: String?, endTime: String?): Boolean {
            startTime ?: return false
            if (startTime.length < 5) return false

            endTime ?: return false
            if (endTime.length < 5) return false

            val startHour = startTime.substring(0, 2).toInt()
            val startMin = startTime.substring(3, 5).toInt()

            val endHour = endTime.substring(0, 2).toInt()
            val endMin = endTime.substring(3, 5).toInt()

            // When the hours are equal, the minute must be strictly later, so "09:30" to "09:30"
            // is invalid. When the hours differ only the hours are compared, so "08:50" to "09:10"
            // passes and "10:00" to "09:59" fails.
            return if (startHour == endHour) {
                startMin < endMin
            } else {
                startHour <= endHour
            }
        }

        /**
         * Reads the first two characters as the hour, so "07:45" gives 7 and "13:00" gives 13.
         * Empty or one-character text gives 0.
         */
        fun stringTimeToHourInt(time: String): Int {
            if (TextUtils.isEmpty(time) || time.length < 2) return 0
            val stringHour = time.substring(0, 2)
            // Dropping one leading zero yields the same number toInt would give anyway, and "00"
            // becomes "0", which still parses to 0.
            return if (stringHour[0] == '0') {
                stringHour.replaceFirst("0".toRegex(), "").toInt()
            } else stringHour.toInt()
        }

        /**
         * Everything after the first colon is read as minutes, so "07:05" gives 5. Text that
         * starts with a colon returns 0.
         */
        fun stringTimeToMinInt(time: String): Int {
            if (TextUtils.isEmpty(time)) {
                return 0
            }
            // Without a colon, indexOf returns -1 and the substring starts at 0, so the whole text
            // is read as minutes and "45" gives 45.
            val index = time.indexOf(":")
            if (index == 0) {
                return 0
            }
            val stringMin = time.substring(index + 1, time.length)
            // Only the first zero is removed, so "00" becomes "0" and parses to 0.
            return if (stringMin[0] == '0') {
                stringMin.replaceFirst("0".toRegex(), "").toInt()
            } else stringMin.toInt()
        }

        fun dayOfWeek(date: String): String =
            weekDateFormat.format(apiDateFormat.parse(date)!!)

        fun dayOfMonthTitle(date: String): String =
            monthDateFormat.format(apiDateFormat.parse(date)!!)

        /**
         * Parses and formats with the same "HH:mm" pattern, which normalises input such as "9:5"
         * to "09:05".
         */
        fun timeTitle(date: String): String =
            timeDateFormat.format(timeDateFormat.parse(date)!!)

        fun monthTitle(date: String): String =
            monthTitleDateFormat.format(apiDateFormat.parse(date)!!)

        /**
         * Reads the server due-date pattern and renders the month name followed by the day.
         */
        fun groupStartEndTitle(date: String): String =
            groupStartFinishTitleDateFormat.format(gigExpireDueDateApiFormat.parse(date)!!)
    }

    /**
     * Returns "en" only when the system language is English; every other language maps to "nl".
     */
    object LanguageTools{
        fun getDefaultLanguageCode(): String {
            // Resources.getSystem reads the device configuration, not the app's. From API 24 the
            // first entry of the locale list is used, and older versions fall back to the single
            // deprecated locale field.
            val defaultLocale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0]
            } else {
                Resources.getSystem().configuration.locale
            }

            return if (defaultLocale.language != "en") {
                "nl"
            } else {
                "en"
            }
        }
    }

    /**
     * Keys under which app state is stored; renaming a key string leaves values already saved
     * under the old name unread.
     */
    object SharedPreferences {
        private const val TOKEN_KEY = "token"
        private const val FCM_TOKEN_REGISTERED = "deviceTokenSent"
        private const val DEVICE_TOKEN = "device_token"
        private const val KEY_USER_TYPE = "key_user_type"
        private const val KEY_MANAGER_NAME = "key_manager_name"
        private const val KEY_CLIENT_NAME = "key_client_name"
        private const val KEY_MANAGER_TYPE = "key_manager_type"
        private const val KEY_WORKER_JSON = "worker_json"
        private const val KEY_USER_LOGGED_IN = "key_user_logged_in"

        /**
         * Resolved once, when the object is first used, so App.appContext must already return a
         * context by then.
         */
        private val sPrefs: android.content.SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(App.appContext())


        /**
         * Writes use apply, which updates the in-memory map at once and persists in the
         * background, so a following read in the same process sees the new value.
         */
        fun setManagerName(firstName: String) =
            sPrefs.edit().putString(KEY_MANAGER_NAME, firstName).apply()

        /**
         * Null when nothing has been stored under this key.
         */
        val managerName
            get() = sPrefs.getString(KEY_MANAGER_NAME, null)

        fun setClientName(firstName: String) =
            sPrefs.edit().putString(KEY_CLIENT_NAME, firstName).apply()

        val clientName
            get() = sPrefs.getString(KEY_CLIENT_NAME, null)

        fun setManagerType(managerType: String) =
            sPrefs.edit().putString(KEY_MANAGER_TYPE, managerType).apply()

        val managerType
            get() = sPrefs.getString(KEY_MANAGER_TYPE, null)

        /**
         * Defaults to false, so a fresh install reads as logged out.
         */
        private val userLoggedIn get() = sPrefs.getBoolean(KEY_USER_LOGGED_IN, false)

        fun setUserLoggedIn(loggedIn: Boolean) {
            sPrefs.edit().putBoolean(KEY_USER_LOGGED_IN, loggedIn).apply()
        }

        /**
         * Clears the cache first, so the next helper call goes back to storage. A null worker, or
         * one Gson fails to serialise, is stored as empty text instead of JSON.
         */
        fun saveWorker(worker: Worker?) {
            cachedWorker = null
            if (worker == null) {
                sPrefs.edit().putString(KEY_WORKER_JSON, "").apply()
                return
            }
            try {
                val workerString = Gson().toJson(worker)
                sPrefs.edit().putString(KEY_WORKER_JSON, workerString).apply()
            } catch (e: Exception) {
                Timber.e(e, "saveWorker: Error while saving worker: $e",)
                sPrefs.edit().putString(KEY_WORKER_JSON, "").apply()
            }
        }

        /**
         * Loaded by getWorker and cleared by saveWorker (and so by logout), so the helpers below
         * load the stored worker again after each save.
         */
        private var cachedWorker: Worker? = null
        /**
         * Parses the stored JSON into a Worker and caches the result. Any exception is logged and
         * replaced by a placeholder worker with id -1, "N/A" texts, empty lists and every feature
         * flag false, and that placeholder is cached in the same way.
         */
        fun getWorker(): Worker {
            return try{
                val jsonWorker = sPrefs.getString(KEY_WORKER_JSON, "")
                val worker = Gson().fromJson(jsonWorker, Worker::class.java)
                cachedWorker = worker
                return worker
            } catch (e: Exception) {
                Timber.e(e, "getWorker: Error while getting worker: $e, default worker will be created and returned.",)
                val emptyWorker = Worker(
                    -1,
                    "N/A",
                    "N/A",
                    "N/A",
                    "N/A",
                    "",
                    "N/A",
                    "#3CBE9B",
                    null,
                    null,
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    FeatureSettings(-1, false, false, false, false)
                )
                cachedWorker = emptyWorker
                return emptyWorker
            }
        }

        /**
         * Resets the session: token and user type become empty text and the logged-in flag turns
         * off. The stored worker and cache are cleared, and then ClevergigManagerApi.resetApi is
         * called.
         */
        fun logout() {
            token = ""
            // The empty string passes the setter's null check, so the stored user type is
            // overwritten rather than kept.
            userType = ""
            setUserLoggedIn(false)
            saveWorker(null)
            ClevergigManagerApi.resetApi()
        }

        val isUserLoggedIn: Boolean
            get() = userLoggedIn

        /**
         * A missing value reads as String.EMPTY, so this getter never returns null.
         */
        var token get() = sPrefs.getString(TOKEN_KEY, String.EMPTY) ?: String.EMPTY
            set(token) = sPrefs.edit().putString(TOKEN_KEY, token).apply()

        var userType
            get() = sPrefs.getString(KEY_USER_TYPE, null)
            set(userType) {
                // Null assignments are ignored and leave the previous stored value in place.
                if (userType == null) return
                sPrefs.edit().putString(KEY_USER_TYPE, userType).apply()
            }

        var deviceToken
            get() = sPrefs.getString(DEVICE_TOKEN, String.EMPTY) ?: String.EMPTY
            set(deviceToken) = sPrefs.edit().putString(DEVICE_TOKEN, deviceToken).apply()

        /**
         * Reads false until a value has been stored.
         */
        var FCMTokenRegistered
            get() = sPrefs.getBoolean(FCM_TOKEN_REGISTERED, false)
            set(registered) = sPrefs.edit().putBoolean(
                FCM_TOKEN_REGISTERED,
                registered
            ).apply()

        /**
         * Each worker helper fills the cache lazily through getWorker. The fallback values apply
         * if the cache is still null afterwards, for example when parsing returned null instead of
         * throwing.
         */
        fun workerEmail(): String {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.email ?: "N/A"
        }

        /**
         * True only when the worker has exactly one client. A null client list maps to -1 and
         * gives false.
         */
        fun appBrandingEnabled(): Boolean {
            if (cachedWorker == null) {
                getWorker()
            }
            return (cachedWorker?.clients?.size ?: -1) == 1
        }

        /**
         * Uses the first client's brand color, or the fallback color string also used by the
         * placeholder worker when there is no client or no color.
         */
        fun appBrandColor(): String {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull()?.brandColor ?: "#3CBE9B"
        }

        /**
         * True for two or more clients; a null list counts as zero.
         */
        fun hasMultipleClients(): Boolean {
            if (cachedWorker == null) {
                getWorker()
            }
            return (cachedWorker?.clients?.size ?: 0) > 1
        }

        /**
         * Returns the agency title of the first client whose id equals clientId, or "N/A" when no
         * client matches or the title is null.
         */
        fun clientName(clientId: Int?): String {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.agencyTitle ?: "N/A"
        }

        /**
         * Returns String.EMPTY when no client matches or the client has no logo.
         */
        fun clientLogo(clientId: Int?): String {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.clientLogo ?: String.EMPTY
        }

        /**
         * Falls back to the same default color string as appBrandColor.
         */
        fun clientBrandColor(clientId: Int?): String {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.brandColor
                ?: "#3CBE9B"
        }

        /**
         * Reads a flag from the matching client's featureSettings and returns false when the
         * client, its settings or the flag is missing.
         */
        fun clientBrandingEnabled(clientId: Int?): Boolean {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.featureSettings?.brandingEnabled
                ?: false
        }

        /**
         * Same lookup and false fallback as clientBrandingEnabled, reading the time-tracking flag.
         */
        fun clientTimeTrackingEnabled(clientId: Int?): Boolean {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.featureSettings?.timeTrackingEnabled
                ?: false
        }

        /**
         * Same lookup and false fallback, reading the signature flag for time tracking.
         */
        fun clientTimeTrackingSignatureEnabled(clientId: Int?): Boolean {
            if (cachedWorker == null) {
                getWorker()
            }
            return cachedWorker?.clients?.firstOrNull { it.id == clientId }?.featureSettings?.timeTrackingSignatureEnabled
                ?: false
        }
    }
}
