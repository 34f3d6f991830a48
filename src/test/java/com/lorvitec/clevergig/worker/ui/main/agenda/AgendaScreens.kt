package com.lorvitec.clevergig.worker.ui.main.agenda

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.AppStartTest.Companion.descendants
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp
import com.lorvitec.clevergig.worker.widget.calendar.ui.day.DayView
import com.lorvitec.clevergig.worker.widget.calendar.ui.month.MonthView
import com.lorvitec.clevergig.worker.widget.calendar.ui.month.MonthViewAdapter
import kotlinx.android.synthetic.main.worker_fragment_agenda.*
import java.time.LocalDate
import java.util.Calendar

/**
 * The seed's worker (stubs/server/stubserver/seed.json) logged in against the stub server, the app
 * started from its launcher activity, and the agenda tab of WorkerMainActivity as the user sees it.
 */
object AgendaScreens {
    /** Logs in, starts the launcher activity, follows it to WorkerMainActivity and opens the agenda tab. */
    fun openAgenda(): Pair<WorkerMainActivity, WorkerAgendaFragment> {
        val main = WorkerApp.start()
        return main to WorkerApp.openTab(main, R.id.navigation_agenda)
    }

    /** Moves the calendar on to the next month when the date lies there, as the header's arrow does. */
    fun showMonthOf(fragment: WorkerAgendaFragment, date: LocalDate) {
        if (date.month != LocalDate.now().month) fragment.headerView.getChildAt(2).performClick()
    }

    /** The page of the calendar that shows the month of the given date. */
    fun month(fragment: WorkerAgendaFragment, date: LocalDate): MonthView = fragment.calendarView.descendants()
        .filterIsInstance<MonthView>().single {
            val shown = (daysOf(it).adapter as MonthViewAdapter).currentMonthCalendar
            shown[Calendar.YEAR] == date.year && shown[Calendar.MONTH] == date.monthValue - 1
        }

    private fun daysOf(month: MonthView) = month.descendants().filterIsInstance<RecyclerView>().first()

    /** The cell of the date: the month's days follow the first cell titled "1". */
    fun day(fragment: WorkerAgendaFragment, date: LocalDate): DayView {
        val days = daysOf(month(fragment, date))
        val cells = (0 until days.childCount).map { days.getChildAt(it) as DayView }
            .sortedBy { days.getChildAdapterPosition(it) }
        return cells[cells.indexOfFirst { title(it).text == "1" } + date.dayOfMonth - 1]
    }

    fun title(day: DayView) = day.getChildAt(0) as TextView

    fun hasGigDot(day: DayView) = (day.getChildAt(1) as LinearLayout).childCount > 0

    /** A day off is drawn in red, or white on a red circle when selected. */
    fun isTimeOff(day: DayView) = Color.parseColor("#BE3C60").let { red ->
        title(day).currentTextColor == red || (title(day).background as? GradientDrawable)?.color?.defaultColor == red
    }

    /** Taps the day and gives back what its page then shows under the grid. */
    fun tapDay(fragment: WorkerAgendaFragment, date: LocalDate): List<String> {
        day(fragment, date).performClick()
        idle()
        return AppStartTest.texts(month(fragment, date)).filter { it.toIntOrNull() == null }
    }

    /** Taps the row under the page of the date that shows the text. */
    fun tapRow(fragment: WorkerAgendaFragment, date: LocalDate, text: String) {
        val title = month(fragment, date).descendants().first { it is TextView && it.text.toString() == text && it.isShown }
        (title.parent as View).performClick()
        idle()
    }
}
