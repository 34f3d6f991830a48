/*
 * Backs a RecyclerView month grid in which each cell is a DayView showing one Date from
 * setMonthDays. Each cell is styled against currentMonthCalendar, the selected date and the events
 * from setEvents. Binding builds a fresh Calendar per cell, which drives text, color, typeface,
 * selection background and clicks, and loads that day's gig events on a background thread. Holders
 * share selection state: mSelectedDate holds the chosen day and mLastSelectedPosition the cell to
 * redraw when it moves.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.month

import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.lorvitec.clevergig.worker.widget.calendar.ui.day.DayView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * currentMonthCalendar decides which cells count as the shown month; its day of month is read only
 * by isToday.
 */
class MonthViewAdapter(
    val currentMonthCalendar: Calendar, val onDayClickListener:
        (calendar: Calendar, gigEvents: List<Event>, timeOffEvents: List<Event>) -> Unit
) : RecyclerView.Adapter<MonthViewAdapter.DateViewHolder>() {

    private val mMonthDays = ArrayList<Date>()
    /**
     * Read from the doAsync worker in DateViewHolder.setEvents; setEvents swaps in a new list
     * instead of mutating it, so a running background filter keeps the list it started with.
     */
    @Volatile
    private var mEvents = ArrayList<Event>()
    /**
     * Starts at the current moment, so today is shown selected until a click, if it lies in
     * currentMonthCalendar's month.
     */
    private var mSelectedDate = Calendar.getInstance()
    /**
     * -1 means no selected cell has been bound or clicked yet.
     */
    private var mLastSelectedPosition: Int = -1

    fun setMonthDays(days: List<Date>) {
        mMonthDays.clear()
        mMonthDays.addAll(days)
        notifyDataSetChanged()
    }

    /**
     * Copies the caller's list; every cell rebinds, which reruns each cell's event load.
     */
    fun setEvents(events: List<Event>) {
        mEvents = ArrayList(events)
        notifyDataSetChanged()
    }

    /**
     * Keeps type() 1L events on the same year, month and day, ignoring time of day; empty when
     * none match.
     */
    fun getGigEventsForDate(date: Calendar): List<Event> {
        val events = mEvents.filter { it.type() == 1L }.filter { date[Calendar.YEAR] == it.date[Calendar.YEAR] }
                .filter { date[Calendar.MONTH] == it.date[Calendar.MONTH] }
                .filter { date[Calendar.DAY_OF_MONTH] == it.date[Calendar.DAY_OF_MONTH] }
        return events
    }

    fun getTimeOffEventsForDate(date: Calendar): List<Event> {
        val events = mEvents.filter { it.type() == 2L }.filter { date[Calendar.YEAR] == it.date[Calendar.YEAR] }
                .filter { date[Calendar.MONTH] == it.date[Calendar.MONTH] }
                .filter { date[Calendar.DAY_OF_MONTH] == it.date[Calendar.DAY_OF_MONTH] }
        return events
    }

    override fun getItemCount() = mMonthDays.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DateViewHolder(DayView(parent.context).apply {
            // findViewById on a view returns the view itself when its own id matches, so
            // DateViewHolder finds this DayView.
            this.id = android.R.id.content
        })

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(mMonthDays[position])
    }

    inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dayView: DayView = itemView.findViewById(android.R.id.content)
        private var boundCalendar: Calendar? = null

        /**
         * boundCalendar is set before the async load starts, so the load can tell whether the
         * holder was rebound before it finished.
         */
        fun bind(date: Date) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            boundCalendar = calendar

            setEvents(calendar)
            setTitleText(calendar)
            setTitleColor(calendar)
            setTitleTypeface(calendar)
            setTitleBackground(calendar)
            setOnClickListener(calendar)
        }

        private fun setTitleText(date: Calendar) {
            dayView.setText(dayNumberFromDate(date))
        }

        private fun setTitleColor(date: Calendar) {
            // Earlier branches win. For example, today with a type() 2L event and not selected
            // gets DAY_OFF_TITLE_COLOR, not the today color.
            val titleTextColor = when {
                isPreviousMonth(date) -> PREVIOUS_MONTH_DAY_TITLE_COLOR
                isCurrentMonth(date) -> {
                    when {
                        isSelected(date) -> if (isTimeOff(date)) SELECTED_DAY_OFF_TITLE_COLOR else SELECTED_DAY_TITLE_COLOR
                        else -> when {
                            isTimeOff(date) -> DAY_OFF_TITLE_COLOR

                            isToday(date) -> {
                                // With branding enabled, today's color comes from shared
                                // preferences instead of the constant.
                                if (Utils.SharedPreferences.appBrandingEnabled()) {
                                    Utils.SharedPreferences.appBrandColor()
                                } else TODAY_DAY_TITLE_COLOR
                            }

                            else -> CURRENT_MONTH_DAY_TITLE_COLOR
                        }
                    }
                }
                isNextMonth(date) -> NEXT_MONTH_DAY_TITLE_COLOR
                else -> DEFAULT_MONTH_DAY_TITLE_COLOR
            }
            dayView.setTextColor(titleTextColor)
        }

        private fun setTitleTypeface(date: Calendar) {
            val typeface = when {
                isToday(date) -> ResourcesCompat.getFont(itemView.context, R.font.proxima_nova_bold)
                else -> ResourcesCompat.getFont(itemView.context, R.font.proxima_nova_regular)

            }
            dayView.setTypeface(typeface)
        }

        private fun setTitleBackground(date: Calendar) {
            val isSelected = isSelected(date)

            if (isSelected) {
                // Recorded during bind so a later click can refresh this cell to clear its
                // highlight.
                mLastSelectedPosition = adapterPosition
            }

            dayView.daySelected(isSelected, isTimeOff(date))
        }

        private fun setOnClickListener(date: Calendar) {
            if (isCurrentMonth(date)) {
                itemView.setOnClickListener {
                    mSelectedDate = date
                    // Redraws the old selection so it loses its highlight, then the clicked cell
                    // so it gains it.
                    if (mLastSelectedPosition != -1) {
                        notifyItemChanged(mLastSelectedPosition)
                    }
                    mLastSelectedPosition = adapterPosition
                    notifyItemChanged(adapterPosition)

                    onDayClickListener.invoke(date, getGigEventsForDate(date), getTimeOffEventsForDate(date))
                }
            } else {
                // Clears a listener left from an earlier bind of this recycled holder.
                itemView.setOnClickListener(null)
            }
        }

        private fun setEvents(date: Calendar) {
            doAsync {
                val events = getGigEventsForDate(date)
                uiThread {
                    // Each bind creates a new Calendar, so a different object means the holder now
                    // shows another day and this result is dropped.
                    if (boundCalendar !== date) return@uiThread
                    dayView.setEvents(events)
                    // The listener also fires here, on every bind of the selected cell, once its
                    // events load.
                    if (isSelected(date)) {
                        onDayClickListener.invoke(date, getGigEventsForDate(date), getTimeOffEventsForDate(date))
                    }
                }
            }
        }

        private fun dayNumberFromDate(calendar: Calendar) : String = "${calendar[Calendar.DAY_OF_MONTH]}"

        private fun isPreviousMonth(date: Calendar): Boolean {
            // True when date's month index is one below currentMonthCalendar's or its year is
            // earlier; for example, current index 2 and date index 1 give true.
            return currentMonthCalendar[Calendar.MONTH] - 1 == date[Calendar.MONTH]
                    || currentMonthCalendar[Calendar.YEAR] > date[Calendar.YEAR]
        }

        private fun isCurrentMonth(date: Calendar): Boolean =
            currentMonthCalendar[Calendar.YEAR] == date[Calendar.YEAR]
                    && currentMonthCalendar[Calendar.MONTH] == date[Calendar.MONTH]

        private fun isNextMonth(date: Calendar): Boolean =
            currentMonthCalendar[Calendar.MONTH] + 1 == date[Calendar.MONTH]
                    || currentMonthCalendar[Calendar.YEAR] < date[Calendar.YEAR]

        private fun isToday(date: Calendar): Boolean {
            val today = Calendar.getInstance()
            // Besides the real current day, date must also match currentMonthCalendar's year,
            // month and day of month.
            return today[Calendar.YEAR] == date[Calendar.YEAR]
                    && today[Calendar.MONTH] == date[Calendar.MONTH]
                    && today[Calendar.DAY_OF_MONTH] == date[Calendar.DAY_OF_MONTH]
                    && currentMonthCalendar[Calendar.YEAR] == date[Calendar.YEAR]
                    && currentMonthCalendar[Calendar.MONTH] == date[Calendar.MONTH]
                    && currentMonthCalendar[Calendar.DAY_OF_MONTH] == date[Calendar.DAY_OF_MONTH]
        }

        private fun isSelected(date: Calendar): Boolean {
            // Also requires date to lie in currentMonthCalendar's month, so cells from other
            // months never show selected.
            return mSelectedDate[Calendar.YEAR] == date[Calendar.YEAR]
                    && mSelectedDate[Calendar.MONTH] == date[Calendar.MONTH]
                    && mSelectedDate[Calendar.DAY_OF_MONTH] == date[Calendar.DAY_OF_MONTH]
                    && currentMonthCalendar[Calendar.YEAR] == date[Calendar.YEAR]
                    && currentMonthCalendar[Calendar.MONTH] == date[Calendar.MONTH]
        }

        private fun isTimeOff(date: Calendar): Boolean {
            // Reads mEvents on the calling thread; true if any type() 2L event falls on the same
            // year, month and day.
            return mEvents.filter { it.type() == 2L }.any {
                it.date[Calendar.YEAR] == date[Calendar.YEAR]
                        && it.date[Calendar.MONTH] == date[Calendar.MONTH]
                        && it.date[Calendar.DAY_OF_MONTH] == date[Calendar.DAY_OF_MONTH]
            }
        }
    }

    /**
     * Color strings passed to DayView.setTextColor.
     */
    companion object {
        private const val TODAY_DAY_TITLE_COLOR = "#3CBE9B"
        private const val SELECTED_DAY_TITLE_COLOR = "#FFFFFF"
        private const val CURRENT_MONTH_DAY_TITLE_COLOR = "#262626"
        private const val NEXT_MONTH_DAY_TITLE_COLOR = "#D3D3D3"
        private const val PREVIOUS_MONTH_DAY_TITLE_COLOR = "#D3D3D3"
        private const val DEFAULT_MONTH_DAY_TITLE_COLOR = "#000000"
        private const val DAY_OFF_TITLE_COLOR = "#BE3C60"
        private const val SELECTED_DAY_OFF_TITLE_COLOR = "#FFFFFF"
    }
}
