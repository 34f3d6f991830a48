/*
 * Supplies a ViewPager with one MonthView per month, counting calendarSizeInMonth months forward
 * from firstPageCalendar. Each page is built on demand, given the three click callbacks, added to
 * the container and kept by position in a map so setEvents can reach it later. destroyItem removes
 * both the view and its map entry.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.calendar

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.lorvitec.clevergig.worker.widget.calendar.ui.month.MonthView
import java.util.Calendar

class CalendarViewPagerAdapter(
    private val context: Context,
    private val calendarSizeInMonth: Int,
    private val firstPageCalendar: Calendar,
    private val onDayClickListener: (
        clickedDay: Calendar,
        events: List<Event>,
        timeOffEvents: List<Event>,
    ) -> Unit,
    private val onEventsClickListener: (clickedDay: Calendar) -> Unit,
    private val onTimeOffClickListener: (groupId: Long) -> Unit,
) : PagerAdapter() {

    /**
     * Holds live pages keyed by pager position; an entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    private val mMonthViews: MutableMap<Int, MonthView> = HashMap()

    override fun getCount(): Int {
        return calendarSizeInMonth
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Cloning keeps the shared first-page calendar unchanged; for example, a March first page
        // at position 2 gives May.
        val calendar: Calendar = firstPageCalendar.clone() as Calendar
        calendar.add(Calendar.MONTH, position)
        val monthView = MonthView(context, calendar).apply {
            this.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setOnDayClickListener(onDayClickListener)
            this.setOnEventsClickListener(onEventsClickListener)
            this.setOnTimeOffsClickListener(onTimeOffClickListener)
        }
        container.addView(monthView)
        mMonthViews[position] = monthView
        return monthView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
        mMonthViews.remove(position)
    }

    fun setEvents(position: Int, events: List<Event>) {
        // The map lookup runs when the delayed task fires 500 ms later, so a page destroyed in
        // between receives nothing.
        Handler().postDelayed({
            mMonthViews[position]?.setEvents(events)
        }, 500)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting no stable position makes the pager destroy and recreate pages on
        // notifyDataSetChanged.
        return POSITION_NONE
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are matched by identity because instantiateItem returns the MonthView itself as
        // the page key.
        return view === `object`
    }
}
