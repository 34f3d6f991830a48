/*
 * Holds one worklog as received over the network, with its times, status, signature, sleep-period
 * details and expenses. Sleep times come from the worklog info first, then from the time
 * occurrence. Duration methods join the gig's dates with this worklog's HH:mm times and push the
 * end forward one day when the period check fails. Hours and minutes are returned separately, so
 * callers combine both.
 */
package com.lorvitec.clevergig.shared.network.models

import com.lorvitec.clevergig.shared.utils.Utils
import com.wearebrain.ake.string.EMPTY
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

data class Worklog(

    val id: Int,
    val worker_id: Int,

    var start_at: String,
    var finish_at: String,

    val duration: Duration,
    var distance: Long?,

    val status: String,
    var signature: String?,
    var signature_owner: String?,

    var timebreak: TimeBreak,
    var gig_category_time_occurrence: GigCategoryTimeOccasion?,
    var gig_category_worklog_info: GigCategoryWorklogInfo?,

    val comments: List<Comment>?,
    var documents_data: List<Document>?,
    var documents: List<Document>?,

    private var expenses: List<Expense>?,
) {
    /**
     * Returns an empty string when neither source exists or neither has a start_at.
     */
    val sleepStartAt: String
        get() = gig_category_worklog_info?.start_at
            ?: gig_category_time_occurrence?.start_at
            ?: String.EMPTY

    val sleepFinishAt: String
        get() = gig_category_worklog_info?.finish_at
            ?: gig_category_time_occurrence?.finish_at
            ?: String.EMPTY

    /**
     * A null list becomes an empty list, so callers never receive null.
     */
    fun getExpenses(): List<Expense> = expenses?.filterNotNull() ?: listOf()

    fun setExpenses(expenses: List<Expense>) {
        this.expenses = expenses
    }

    /**
     * Adds getAmount() of every expense. A null or empty list gives 0.0.
     */
    val totalExpenses: Double
        get() {
            var totalExpenses = 0.0
            expenses?.filterNotNull()?.forEach {
                totalExpenses += it.getAmount()
            }
            return totalExpenses
        }


    /**
     * True only when the signature is non-null and has at least one non-whitespace character.
     */
    fun validSignature(): Boolean =
        signature.isNullOrBlank().not() && (signature?.length ?: 0) > 0

    fun invalidSignature(): Boolean = !validSignature()

    /**
     * For example, with equal gig dates, start 22:30 and finish 01:15 fail the period check. The
     * end moves to the next day, the difference is 2h45m, and this returns 2.
     */
    fun durationHours(gig: Gig): Int {
        val pattern = "yyyy-MM-dd HH:mm"
        val startDate = SimpleDateFormat(pattern, Locale.getDefault())
            .parse("${gig.startDate()} $start_at")

        val endDate = SimpleDateFormat(pattern, Locale.getDefault())
            .parse("${gig.endDate()} $finish_at")

        val start= Calendar.getInstance()
        val end = Calendar.getInstance()

        start.time = startDate
        end.time = endDate

        // Finish time falls on the following day
        if(!Utils.Date.isTimePeriodValid(start_at, finish_at)){
            // Calendar is lenient by default, so day 366 or 367 rolls over into the next year.
            val nextDay = end.get(Calendar.DAY_OF_YEAR) + 1
            end.set(Calendar.DAY_OF_YEAR, nextDay)
        }

        val diff = end.timeInMillis - start.timeInMillis
        // The modulo drops whole days, so a 26-hour span reports 2 hours.
        return (TimeUnit.MILLISECONDS.toHours(diff) % 24).toInt()
    }

    fun durationMinutes(gig: Gig): Int {
        val pattern = "yyyy-MM-dd HH:mm"
        val startDate = SimpleDateFormat(pattern, Locale.getDefault())
            .parse("${gig.startDate()} $start_at")

        val endDate = SimpleDateFormat(pattern, Locale.getDefault())
            .parse("${gig.endDate()} $finish_at")

        val start= Calendar.getInstance()
        val end = Calendar.getInstance()

        start.time = startDate
        end.time = endDate

        // Finish time falls on the following day
        if(!Utils.Date.isTimePeriodValid(start_at, finish_at)){
            val nextDay = end.get(Calendar.DAY_OF_YEAR) + 1
            end.set(Calendar.DAY_OF_YEAR, nextDay)
        }

        val diff = end.timeInMillis - start.timeInMillis
        // Returns only the minutes left after whole hours, which is 45 in the 22:30 to 01:15
        // example.
        return (TimeUnit.MILLISECONDS.toMinutes(diff) % 60).toInt()
    }

    val isDraft
        get() = STATUS_DRAFT == status

    val isCorrect
        get() = STATUS_CORRECT == status

    val isIncorrect
        get() = STATUS_INCORRECT == status

    val isApproved
        get() = STATUS_APPROVED == status

    /**
     * Status is matched by exact, case-sensitive string equality. Any other value leaves all four
     * flags false.
     */
    companion object {
        private const val STATUS_APPROVED: String = "approved"
        private const val STATUS_CORRECT: String = "correct"
        private const val STATUS_DRAFT: String = "draft"
        private const val STATUS_INCORRECT: String = "incorrect"
    }
}
