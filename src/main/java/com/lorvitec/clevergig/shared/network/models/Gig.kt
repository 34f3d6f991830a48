/*
 * Holds one gig from the network layer and derives the values the UI shows from its raw fields,
 * which keep their snake_case API names. Members read nullable nested objects with fallbacks, so
 * callers get an empty string, zero or a fixed default instead of null. Start and end values
 * switch on the night flag. Date and time strings go to Utils.Date for formatting, and status and
 * schedule_type are compared with fixed strings. getRecurringTitle reads gig_group.repeat_params
 * to pick a localized string, formatting the group's finish timestamp through the two date formats
 * in the companion object.
 */
package com.lorvitec.clevergig.shared.network.models

import android.content.Context
import android.graphics.Color
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.Utils
import com.wearebrain.ake.string.EMPTY
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Many fields and lists are nullable; the members below turn missing values into defaults so
 * callers need not check them.
 */
data class Gig(
    val id: Int,
    val title: String,
    val description: String?,
    val hidden_description: String?,
    val expire_due_date: String?,
    val start_at: String,
    val finish_at: String,
    val date: String,
    val night_date: String,
    val night_start_at: String,
    val night_finish_at: String,
    val duration: String?,
    val status: String,
    val documents: List<Document>?,
    val schedule_type: String,
    val night: Boolean,
    val urgent: Boolean,

    val accepted: Boolean,
    val invited: Boolean,
    val completed: Boolean,
    val applied: Boolean,

    val organization: Organization?,
    val role: Role?,
    val location: Location?,
    val gig_category: GigCategory?,
    val gig_category_time_occasion: GigCategoryTimeOccasion?,
    val workers: List<Worker>?,
    val invited_workers: List<Worker>?,
    val declined_workers: List<Worker>?,
    val matched_workers: List<Worker>?,
    val custom_gig_attributes: List<CustomGigAttribute>?,
    val worklogs: List<Worklog>?,
    val last_comment: Comment?,
    val comments: List<Comment>?,
    val timebreak: TimeBreak?,
    val gig_group: GigGroup?,
    val organization_data: OrganizationData?,
    val expense_types: List<ExpenseType>?
) {
    fun isGigCategoryAvailable(): Boolean {
        return gig_category != null
    }

    val gigCategoryTitle: String get() {
        return gig_category?.title ?: String.EMPTY
    }

    /**
     * Joins the occasion's two times, so "09:00" and "17:00" give "09:00 - 17:00".
     */
    val gigCategoryTime: String get() {
        return StringBuilder()
            .append(gig_category_time_occasion?.start_at)
            .append(" - ")
            .append(gig_category_time_occasion?.finish_at).toString()
    }

    /**
     * filterNotNull drops null entries first, so a list holding only nulls counts as empty, the
     * same as expenseTypes returning an empty list.
     */
    val showExpenses: Boolean
        get() = expense_types?.filterNotNull()?.isNotEmpty() ?: false

    val expenseTypes: List<ExpenseType> get() {
        return expense_types?.filterNotNull() ?: emptyList()
    }

    fun organizationCustomAttributes(): List<CustomGigAttribute> {
        return organization?.custom_organization_attributes ?: emptyList()
    }

    /**
     * organization_data wins over organization; 0 is returned only when neither gives a client_id.
     */
    fun organizationClientId(): Int {
        return organization_data?.client_id ?: organization?.client_id ?: 0
    }

    fun organizationTitle(): String {
        return organization_data?.title ?: organization?.title ?: String.EMPTY
    }

    /**
     * Same order as organizationTitle; the fixed hex color is used when neither source has one.
     */
    fun organizationColor(): String {
        return organization_data?.color ?: organization?.color ?: "#3CBE9B"
    }

    fun monthTitle(): String {
        return Utils.Date.monthTitle(startDate())
    }

    fun dayOfWeekTitle(): String {
        return Utils.Date.dayOfWeek(startDate())
    }

    fun dayOfMonthTitle(): String {
        return Utils.Date.dayOfMonthTitle(startDate())
    }

    /**
     * The end part goes through endTime, so a night gig shows night_finish_at here.
     */
    fun timeTitle(): String {
        return "${startTitle()} - ${endTitle()}"
    }

    private fun startTitle(): String {
        return Utils.Date.timeTitle(startTime())
    }

    private fun endTitle(): String {
        return Utils.Date.timeTitle(endTime())
    }

    /**
     * With no group or no group start, a fixed placeholder timestamp is formatted instead of null.
     */
    fun groupStartTitle(): String {
        return Utils.Date.groupStartEndTitle(gig_group?.start_at ?: "1900-01-01T00:00:00.000Z")
    }

    fun groupFinishTitle(): String {
        return Utils.Date.groupStartEndTitle(gig_group?.finish_at ?: "1900-01-01T00:00:00.000Z")
    }

    fun hasDescription(): Boolean {
        return description.isNullOrBlank().not()
    }

    fun hasHiddenDescription(): Boolean {
        return hidden_description.isNullOrBlank().not()
    }

    fun hasExpireDueDate(): Boolean {
        return expire_due_date.isNullOrBlank().not()
    }

    /**
     * True even for an empty invited list, while hasAcceptedWorkers needs at least one entry.
     */
    fun hasInvitedWorkers(): Boolean = invited_workers != null

    fun hasAcceptedWorkers(): Boolean = !workers.isNullOrEmpty()

    fun hasBothInvitedAndAcceptedWorkers(): Boolean = !workers.isNullOrEmpty() && !invited_workers.isNullOrEmpty()

    val worklog: Worklog? get() {
        return worklogs?.firstOrNull()
    }

    fun startDate(): String {
        return date
    }

    /**
     * A night gig ends on night_date, while startDate keeps date for every gig.
     */
    fun endDate(): String {
        return if (night) night_date else date
    }

    fun startTime(): String {
        return start_at
    }

    /**
     * Night gigs end at night_finish_at; startTime returns start_at whether or not the gig is at
     * night.
     */
    fun endTime(): String {
        return if (night) night_finish_at else finish_at
    }

    fun isUrgent(): Boolean {
        return urgent
    }

    fun isNight(): Boolean {
        return night
    }

    fun isDraft(): Boolean {
        return GIG_STATUS_DRAFT == status
    }

    fun isAutoApprove(): Boolean {
        return schedule_type == "auto_approve"
    }

    fun isManualApprove(): Boolean {
        return schedule_type == "manual_approve"
    }

    fun isPendingApproval(): Boolean {
        return GIG_STATUS_PENDING_APPROVAL == status
    }

    fun isPendingWorkers(): Boolean {
        return GIG_STATUS_PENDING_WORKERS == status
    }

    fun isPartiallyPending(): Boolean {
        return GIG_STATUS_PARTIALLY_PENDING == status
    }

    fun isActive(): Boolean {
        return GIG_STATUS_ACTIVE == status
    }

    /**
     * Same test as hasExpireDueDate: it checks only that the string is not blank and does not
     * parse it.
     */
    fun isValidExpireDueDate(): Boolean {
        return expire_due_date.isNullOrBlank().not()
    }

    fun isInvited(): Boolean {
        return invited
    }

    val isApplied: Boolean get() {
        return applied
    }

    val isAccepted: Boolean get() {
        return accepted
    }

    val isNotAccepted: Boolean get() {
        return accepted.not()
    }

    /**
     * Only auto_approve gigs can be accepted and only manual_approve gigs applied for; any other
     * schedule type allows neither.
     */
    fun canBeAccepted(): Boolean {
        return isAutoApprove()
    }

    fun canBeApplied(): Boolean {
        return isManualApprove()
    }

    /**
     * Reads the first two characters as hours and the text after the first colon as minutes, so
     * "08:30" gives 8 and 30; a null duration gives 0 for both.
     */
    fun durationHours(): Int {
        return duration?.substring(0, 2)?.toInt() ?: 0
    }

    fun durationMinutes(): Int {
        return duration?.substringAfter(delimiter = ":")?.toInt() ?: 0
    }

    fun notCompleted(): Boolean {
        return completed.not()
    }

    /**
     * auto_approve gigs get the first tint; every other schedule type gets the second.
     */
    val color: Int get() {
        return Color.parseColor(if (isAutoApprove()) "#84E7CD" else "#FFE7C9")
    }

    val isCompleted: Boolean get() {
        return completed
    }

    fun isGroup(): Boolean {
        return gig_group != null
    }

    /**
     * The !! runs only after isGroup has returned true, because && stops at a false left side.
     */
    fun showAsGroup(): Boolean {
        return isGroup() && !gig_group!!.single_gig_acceptability
    }

    fun shouldAcceptAllGroup(): Boolean {
        return isGroup() && gig_group!!.canAcceptAll()
    }

    /**
     * Checks run in order and the first match wins: daily with a fixed count shows occurrences (0
     * if null), daily without it shows the finish date, then weekly, then bi-weekly; anything else
     * gives the literal "Recurring". gig_group is a val, so it smart-casts to non-null after each
     * "== true" check.
     */
    fun getRecurringTitle(context: Context): String {
        if (gig_group?.repeat_params?.isDaily() == true && gig_group.repeat_params.isFixedAmount()) {
            return context.getString(
                R.string.tvRecurringDailyFixed, gig_group.repeat_params.occurrences ?: 0
            )
        }
        if (gig_group?.repeat_params?.isDaily() == true && gig_group.repeat_params.isFixedAmount().not()) {
            // The group finish timestamp is parsed with the API pattern and reformatted as month
            // name, two-digit day and year; if parsing returns null, the current date is shown.
            return context.getString(
                R.string.tvRecurringDailyUntil,
                UI_DATE_FORMAT.format(
                    API_DATE_FORMAT.parse(
                        gig_group.finish_at ?: "1900-01-01T00:00:00.000Z"
                    ) ?: Date()
                )
            )
        }
        if (gig_group?.repeat_params?.isWeekly() == true) {
            // A null day list gives an empty string; each day has its first letter uppercased
            // before the days are joined with commas.
            val days = gig_group.repeat_params.days?.joinToString(", ") {
                it.capitalize()
            } ?: ""
            return context.getString(
                R.string.tvRecurringWeeklyUntil,
                days,
                UI_DATE_FORMAT.format(
                    API_DATE_FORMAT.parse(
                        gig_group.finish_at ?: "1900-01-01T00:00:00.000Z"
                    ) ?: Date()
                )
            )
        }
        if (gig_group?.repeat_params?.isBiWeekly() == true) {
            val days = gig_group.repeat_params.days?.joinToString(", ") {
                it.capitalize()
            } ?: ""
            return context.getString(
                R.string.tvRecurringBiWeeklyUntil,
                days,
                UI_DATE_FORMAT.format(
                    API_DATE_FORMAT.parse(
                        gig_group.finish_at ?: "2222-01-01T00:00:00.000Z"
                    ) ?: Date()
                )
            )
        }
        return "Recurring"
    }

    companion object {
        const val UNDEFINED_GIG_ID = -1
        /**
         * The is* status checks compare these values exactly, so the case must match the API text.
         */
        const val GIG_STATUS_DRAFT = "draft"
        const val GIG_STATUS_PENDING_APPROVAL = "pending_approval"
        const val GIG_STATUS_PENDING_WORKERS = "pending_workers"
        const val GIG_STATUS_PARTIALLY_PENDING = "partially_pending"
        const val GIG_STATUS_ACTIVE = "active"

        /**
         * Both formats live in the companion object, so every Gig shares them; in this pattern 'T'
         * and 'Z' are quoted literals that must appear as text.
         */
        private val API_DATE_FORMAT = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.getDefault()
        )
        private val UI_DATE_FORMAT = SimpleDateFormat(
            "MMMM dd, yyyy",
            Locale.getDefault()
        )

        /**
         * String keys named after the id, time, date, night and status fields.
         */
        const val KEY_ID = "key_id"
        const val KEY_START_AT = "key_start_at"
        const val KEY_FINISH_AT = "key_finish_at"
        const val KEY_DATE = "key_date"
        const val KEY_NIGHT = "key_night"
        const val KEY_NIGHT_DATE = "key_night_date"
        const val KEY_NIGHT_START_AT = "key_night_start_at"
        const val KEY_NIGHT_FINISH_AT = "key_night_finish_at"
        const val KEY_STATUSES = "key_statuses"
    }
}
