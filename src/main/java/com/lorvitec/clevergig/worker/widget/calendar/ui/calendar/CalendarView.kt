package com.lorvitec.clevergig.worker.widget.calendar.ui.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.lorvitec.clevergig.worker.widget.calendar.ui.header.HeaderView
import java.util.Calendar

/**
 * Calendar's main view that extends from [FrameLayout].
 * It contains only one [CalendarViewPager].
 * To create a month viewer you must attach [HeaderView] to this calendar.
 */
class CalendarView : FrameLayout {

    private lateinit var mCalendarViewPager: CalendarViewPager

    private lateinit var mCalendarViewPagerAdapter: CalendarViewPagerAdapter

    private lateinit var mHeaderView: HeaderView

    private var mDayClickListener: ((clicked: Calendar, dailyEvents: List<Event>, dailyTimeOff: List<Event>) -> Unit)? =
        null
    private var mMonthChangeListener: ((position: Int, calendar: Calendar) -> Unit)? = null
    private var mEventsClickListener: ((clicked: Calendar) -> Unit)? = null
    private var mTimeOffClickListener: ((id: Long) -> Unit)? = null

    /**
     * The first visible page of the view pager. This class uses a month
     * number as position, so the current calendar is later added to this position.
     */
    private val mFirstPageCalendar: Calendar =
        Calendar.getInstance().apply { add(Calendar.MONTH, -FIRST_VISIBLE_PAGE) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // initialize page view
        mCalendarViewPager = CalendarViewPager(context)
        // Height wraps content; CalendarViewPager resolves it to its tallest page.
        mCalendarViewPager.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // set VP adapter
        mCalendarViewPagerAdapter = CalendarViewPagerAdapter(
            context,
            CALENDAR_SIZE,
            mFirstPageCalendar,
            ::onDayClickListener,
            ::onEventsClickListener,
            ::onTimeOffClickListener
        )
        mCalendarViewPager.adapter = mCalendarViewPagerAdapter

        // show current date first (it is today by default)
        mCalendarViewPager.currentItem = FIRST_VISIBLE_PAGE
        // set on page change listener
        mCalendarViewPager.addOnPageChangeListener(OnPageChangeListener())

        addView(mCalendarViewPager)
    }

    /**
     * Sets events into given position
     *
     * @param position the calendar position
     * @param events   the calendar events
     */
    fun setEvents(position: Int, events: List<Event>) {
        // position is a pager page index, the same value passed to the month change listener.
        mCalendarViewPagerAdapter.setEvents(position, events)
    }

    private fun showNextMonth() {
        // ViewPager keeps currentItem within its page count, so the last page stays put.
        mCalendarViewPager.currentItem = mCalendarViewPager.currentItem + 1
    }

    private fun showPreviousMonth() {
        mCalendarViewPager.currentItem = mCalendarViewPager.currentItem - 1
    }

    fun attachHeaderView(headerView: HeaderView) {
        mHeaderView = headerView
        headerView.setOnNextClickListener { showNextMonth() }
        mHeaderView.setOnPreviousClickListener { showPreviousMonth() }
        // Cloned because Calendar.add mutates; adding to mFirstPageCalendar itself would shift
        // every later page-to-month mapping.
        val calendar = mFirstPageCalendar.clone() as Calendar
        calendar.add(Calendar.MONTH, mCalendarViewPager.currentItem)
        mHeaderView.setCalendar(calendar)
    }

    internal fun onDayClickListener(
        clicked: Calendar,
        dailyEvents: List<Event>,
        dailyTimeOff: List<Event>
    ) {
        // notify listener about clicked date
        if (mDayClickListener != null) {
            mDayClickListener?.invoke(clicked, dailyEvents, dailyTimeOff)
        }
    }

    fun setOnDayClickListener(onDayClickListener: (clicked: Calendar, dailyEvents: List<Event>, dailyTimeOff: List<Event>) -> Unit) {
        mDayClickListener = onDayClickListener
    }

    fun setOnMonthChangeListener(monthChangeListener: (position: Int, calendar: Calendar) -> Unit) {
        mMonthChangeListener = monthChangeListener
    }

    internal fun onEventsClickListener(clicked: Calendar) {
        mEventsClickListener?.invoke(clicked)
    }

    internal fun onTimeOffClickListener(id: Long) {
        mTimeOffClickListener?.invoke(id)
    }

    fun setOnEventsClickListener(eventsClickListener: (clicked: Calendar) -> Unit) {
        mEventsClickListener = eventsClickListener
    }

    fun onTimeOffClicked(timeOffClickListener: (id: Long) -> Unit) {
        mTimeOffClickListener = timeOffClickListener
    }

    private inner class OnPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * attachHeaderView must have run before the first page change, since mHeaderView is
         * lateinit and reading it unset throws.
         */
        override fun onPageSelected(position: Int) {
            // Page N is N months after mFirstPageCalendar; cloning keeps that base unchanged.
            val calendar = mFirstPageCalendar.clone() as Calendar
            calendar.add(Calendar.MONTH, position)
            // update header to new month
            mHeaderView.setCalendar(calendar)

            mMonthChangeListener?.invoke(position, calendar)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    companion object {

        // Pages are months; the current month sits in the middle of the pager.
        private const val FIRST_VISIBLE_PAGE = 1200
        /**
         * 2401 pages give 1200 months on either side of page 1200.
         */
        private const val CALENDAR_SIZE = 2401

    }

}
