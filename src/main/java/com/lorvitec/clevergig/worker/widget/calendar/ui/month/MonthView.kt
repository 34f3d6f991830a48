/*
 * Draws a calendar month as a seven-column grid of day cells, with a gigs summary row and a
 * time-off section under it that stay hidden until a day is picked. The constructors fix the month
 * through a Calendar and call init, which builds the whole view tree in code and hands the adapter
 * a 42-date grid. When the adapter reports a tapped day, onDayClickListener fills the two sections
 * from that day's gig and time-off lists. It then forwards the same data to an optional outside
 * listener. Taps on the summary row, the time-off rows and the extra row go to callbacks that the
 * host sets beforehand.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.month

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.lorvitec.clevergig.worker.widget.calendar.data.TimeOffEvent
import com.wearebrain.ake.resources.px

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MonthView : FrameLayout {
    companion object {
        /**
         * Six rows of seven days fit any month however its first day falls, so the grid always
         * holds a fixed 42 cells.
         */
        private const val MAX_WEEKS_IN_MONTH = 6
        private const val DAYS_IN_WEEK = 7
    }

    /**
     * Only its month and year count, because createMonthDays works on a clone moved to day 1.
     */
    private val mCalendar: Calendar

    private lateinit var mDaysRecyclerView: RecyclerView
    private lateinit var mDaysRecyclerViewAdapter: MonthViewAdapter
    private lateinit var mEventsSeparator: View
    private lateinit var mEventsContainer: LinearLayout
    private lateinit var mEventsTitle: TextView
    private lateinit var mEventsTitleImage: ImageView
    private lateinit var mTimeOffsSeparator: View
    private lateinit var mTimeOffsContainer: LinearLayout
    private lateinit var mTimeOffsList: RecyclerView
    /**
     * The one inflated row at the bottom of the time-off section. Its title, icon and click action
     * are rewritten on every day tap.
     */
    private lateinit var row: View

    /**
     * Nullable, so a host that never sets it only loses the forwarded callback. The two lateinit
     * listeners below must be set before the user taps the rows that call them.
     */
    private var mDayClickListener: ((Calendar, List<Event>, List<Event>) -> Unit)? = null
    private lateinit var mOnEventsClickListener: (Calendar) -> Unit
    private lateinit var onTimeOffClickListener: (Long) -> Unit

    /**
     * The given calendar picks the month to show. The XML constructors fall back to the current
     * date.
     */
    constructor(context: Context, calendar: Calendar) : super(context) {
        mCalendar = calendar
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mCalendar = Calendar.getInstance()
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCalendar = Calendar.getInstance()
        init()
    }

    /**
     * Passes the events straight to the day grid's adapter, which is built in init, so this can
     * run right after construction.
     */
    fun setEvents(events: List<Event>) {
        mDaysRecyclerViewAdapter.setEvents(events)
    }

    private fun init() {
        val mContainer = LinearLayout(context)
        mContainer.orientation = LinearLayout.VERTICAL

        val containerLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        containerLayoutParams.leftMargin = 8.px
        containerLayoutParams.rightMargin = 8.px
        containerLayoutParams.bottomMargin = 8.px
        mContainer.background = GradientDrawable().apply {
            setColor(Color.parseColor("#F6F6F6"))
            cornerRadius = 6.px.toFloat()
        }
        mContainer.layoutParams = containerLayoutParams

        mDaysRecyclerView = RecyclerView(context)
        val daysRecyclerViewParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        daysRecyclerViewParams.topMargin = 16.px
        mDaysRecyclerView.layoutParams = daysRecyclerViewParams
        mDaysRecyclerView.overScrollMode = OVER_SCROLL_NEVER
        mDaysRecyclerView.itemAnimator = null
        mDaysRecyclerView.layoutManager = GridLayoutManager(mDaysRecyclerView.context, DAYS_IN_WEEK)
        // The adapter's day-tap callback is routed into onDayClickListener, so this view updates
        // its own sections before the outside listener hears about the tap.
        mDaysRecyclerViewAdapter = MonthViewAdapter(mCalendar) { calendar, gigEvents, dayOffEvents ->
            onDayClickListener(calendar, gigEvents, dayOffEvents)
        }
        mDaysRecyclerView.adapter = mDaysRecyclerViewAdapter
        mContainer.addView(mDaysRecyclerView)

        mEventsSeparator = View(context)
        mEventsSeparator.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
        mEventsSeparator.setBackgroundColor(Color.parseColor("#D3D3D3"))
        mContainer.addView(mEventsSeparator)

        mEventsContainer = LinearLayout(context)
        mEventsContainer.isClickable = true
        mEventsContainer.isFocusable = true
        val typedValue = TypedValue()
        // The gigs row is exactly one action-bar height tall. If the theme lacks actionBarSize,
        // the height falls to 0 and the row collapses.
        val eventsActionBarHeight = if (mEventsContainer.context.theme.resolveAttribute(
                android.R.attr.actionBarSize,
                typedValue,
                true
            )
        ) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, mEventsContainer.resources.displayMetrics)
        } else {
            0
        }
        val eventsContainerLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, eventsActionBarHeight)
        eventsContainerLayoutParams.gravity = Gravity.CENTER_VERTICAL
        mEventsContainer.layoutParams = eventsContainerLayoutParams
        mEventsContainer.gravity = Gravity.CENTER_VERTICAL
        mEventsContainer.orientation = LinearLayout.HORIZONTAL
        val outValue = TypedValue()
        // Resolves the theme's selectable background so a tap on the gigs row shows the platform's
        // touch feedback.
        mEventsContainer.context.theme
            .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        mEventsContainer.setBackgroundResource(outValue.resourceId)

        mEventsTitle = TextView(context)
        // Zero width with weight 1 lets the title take all space left of the chevron.
        val titleLP = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleLP.weight = 1f
        titleLP.leftMargin = 16.px
        mEventsTitle.layoutParams = titleLP
        mEventsTitle.typeface = ResourcesCompat.getFont(mEventsTitle.context, R.font.proxima_nova_regular)
        mEventsTitle.setTextColor(Color.parseColor("#474747"))
        mEventsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        mEventsTitleImage = ImageView(context)
        val imageLP = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        imageLP.rightMargin = 16.px
        mEventsTitleImage.layoutParams = imageLP
        mEventsTitleImage.setBackgroundResource(R.drawable.ic_chevron_right_black_24dp)

        mEventsContainer.addView(mEventsTitle)
        mEventsContainer.addView(mEventsTitleImage)
        mContainer.addView(mEventsContainer)

        mTimeOffsSeparator = View(context)
        mTimeOffsSeparator.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
        mTimeOffsSeparator.setBackgroundColor(Color.parseColor("#D3D3D3"))
        mContainer.addView(mTimeOffsSeparator)

        mTimeOffsContainer = LinearLayout(context)
        val timeOffsActionBarHeightTypedValue = TypedValue()
        val timeOffsHeight = if (mTimeOffsContainer.context.theme.resolveAttribute(
                android.R.attr.actionBarSize,
                timeOffsActionBarHeightTypedValue,
                true
            )
        ) {
            TypedValue.complexToDimensionPixelSize(
                timeOffsActionBarHeightTypedValue.data,
                mTimeOffsContainer.resources.displayMetrics
            )
        } else {
            0
        }
        // Unlike the gigs row, this section uses the action-bar height only as a minimum, so it
        // can grow to fit the time-off list plus the extra row.
        mTimeOffsContainer.minimumHeight = timeOffsHeight
        val timeOffsLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mTimeOffsContainer.layoutParams = timeOffsLayoutParams
        mTimeOffsContainer.orientation = LinearLayout.VERTICAL

        val mInflater = LayoutInflater.from(context)
        row = mInflater.inflate(R.layout.worker_agenda_add_time_off_row, null)

        mTimeOffsList = RecyclerView(context)
        mTimeOffsList.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mTimeOffsList.overScrollMode = OVER_SCROLL_NEVER
        mTimeOffsList.itemAnimator = null
        mTimeOffsList.layoutManager = LinearLayoutManager(mTimeOffsList.context)
        mTimeOffsContainer.addView(mTimeOffsList)

        // Added after the list, so the extra row always sits below any time-off entries.
        mTimeOffsContainer.addView(row)
        mContainer.addView(mTimeOffsContainer)

        addView(mContainer)

        // Both the grid and the hidden sections are set here, so the view shows only the month
        // grid until the first day tap.
        mDaysRecyclerViewAdapter.setMonthDays(createMonthDays())
        mEventsSeparator.visibility = GONE
        mEventsContainer.visibility = GONE
        mTimeOffsSeparator.visibility = GONE
        mTimeOffsContainer.visibility = GONE
    }

    private fun createMonthDays(): List<Date> {
        val tmpCalendar = mCalendar.clone() as Calendar
        // Moves the clone to day 1, so the grid starts from the week that holds the 1st whatever
        // day mCalendar held.
        tmpCalendar.set(Calendar.DAY_OF_MONTH, 1)

        // Step back to the first day of the week that contains the 1st of the month
        val daysToRemove = tmpCalendar.get(Calendar.DAY_OF_WEEK)
        val firstDayOfWeek = tmpCalendar.firstDayOfWeek
        // Example: the 1st is a Wednesday (4) and the week starts Monday (2), so it steps back 2
        // days to Monday. If the 1st is a Sunday (1), then 1 - 2 + 7 = 6 days back, which also
        // lands on a Monday.
        tmpCalendar.add(
            Calendar.DAY_OF_MONTH, -(daysToRemove - firstDayOfWeek + if (daysToRemove >= firstDayOfWeek) 0 else DAYS_IN_WEEK)
        )

        val monthDays = ArrayList<Date>()
        // Collects 42 consecutive dates, which covers the whole month plus leading and trailing
        // days from the next and previous months.
        while (monthDays.size < DAYS_IN_WEEK * MAX_WEEKS_IN_MONTH) {
            monthDays.add(tmpCalendar.time)
            tmpCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return monthDays
    }

    /**
     * Runs on every day tap. Both sections become visible in every branch; only their text, icons,
     * list visibility and click actions change with the lists.
     */
    private fun onDayClickListener(calendar: Calendar, gigEvents: List<Event>, timeOffEvents: List<Event>) {
        val hasGigs = gigEvents.isNotEmpty()
        if (hasGigs) {
            mEventsSeparator.visibility = VISIBLE
            mEventsContainer.visibility = VISIBLE
            mEventsTitle.text = context.resources.getQuantityString(R.plurals.tvGigsCountTitle, gigEvents.size, gigEvents.size)

            mEventsContainer.setOnClickListener {
                // Captures the tapped day's calendar, so a later tap on the row reports that day.
                mOnEventsClickListener.invoke(calendar)
            }

            mEventsTitleImage.visibility = VISIBLE
        } else {
            mEventsSeparator.visibility = VISIBLE
            mEventsContainer.visibility = VISIBLE
            mEventsTitle.text = context.resources.getString(R.string.tvAgendaNoGigsTitle)
            mEventsTitleImage.visibility = GONE

            // The empty handler replaces the earlier one, so a stale day can't be reported after
            // picking a day without gigs.
            mEventsContainer.setOnClickListener { }
        }

        if (timeOffEvents.isNotEmpty()) {
            mTimeOffsSeparator.visibility = VISIBLE
            mTimeOffsContainer.visibility = VISIBLE

            mTimeOffsContainer.setOnClickListener { }

            // A fresh adapter on each tap replaces the list's previous contents entirely.
            val timeOffsAdapter = TimeOffsAdapter()
            mTimeOffsList.adapter = timeOffsAdapter
            // Items in the list that aren't TimeOffEvent instances are dropped and never shown.
            timeOffsAdapter.setTimeOffs(timeOffEvents.filterIsInstance<TimeOffEvent>())

            mTimeOffsList.visibility = VISIBLE

            row.findViewById<TextView>(R.id.tvTitle).visibility = VISIBLE
            row.findViewById<TextView>(R.id.tvTitle).setText("Add more")
            row.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_add_black_24dp)
            row.setOnClickListener {
                // Both branches report -1 from the extra row, while list rows report the tapped
                // time-off's own id.
                onTimeOffClickListener.invoke(-1L)
            }
        } else {
            mTimeOffsSeparator.visibility = VISIBLE
            mTimeOffsContainer.visibility = VISIBLE
            // With no time-offs, only the extra row is shown, with the available title and the
            // edit icon.
            mTimeOffsList.visibility = GONE

            row.findViewById<TextView>(R.id.tvTitle).visibility = VISIBLE
            row.findViewById<TextView>(R.id.tvTitle).setText(context.resources.getString(R.string.tvAgendaAvailableTitle))
            row.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_edit_gray)
            row.setOnClickListener {
                onTimeOffClickListener.invoke(-1L)
            }
        }

        // Invoked last, after this view has updated, with the lists as the adapter supplied them.
        mDayClickListener?.invoke(calendar, gigEvents, timeOffEvents)
    }

    fun setOnDayClickListener(onDayClickListener: (Calendar, List<Event>, List<Event>) -> Unit) {
        mDayClickListener = onDayClickListener
    }

    fun setOnEventsClickListener(onEventsClickListener: (Calendar) -> Unit) {
        mOnEventsClickListener = onEventsClickListener
    }

    fun setOnTimeOffsClickListener(onTimeOffClickListener: (Long) -> Unit) {
        this.onTimeOffClickListener = onTimeOffClickListener
    }

    /**
     * Inner class so its view holders can reach onTimeOffClickListener on the enclosing MonthView.
     */
    inner class TimeOffsAdapter : RecyclerView.Adapter<TimeOffsAdapter.TimeOffViewHolder>() {
        private val timeOffs = ArrayList<TimeOffEvent>()

        /**
         * Keeps its own list, filled from the argument by clear and addAll, and redraws every row.
         */
        fun setTimeOffs(timeOffs: List<TimeOffEvent>) {
            this.timeOffs.clear()
            this.timeOffs.addAll(timeOffs)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = timeOffs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeOffViewHolder {
            // Inflates against the parent but doesn't attach, as RecyclerView attaches the row
            // itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_time_off, parent, false)
            return TimeOffViewHolder(view)
        }

        override fun onBindViewHolder(holder: TimeOffViewHolder, position: Int) {
            holder.bind(timeOffs[position])
        }

        inner class TimeOffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(timeOff: TimeOffEvent) {
                // Set on each bind, so a recycled row reports the id of the time-off it now shows.
                itemView.setOnClickListener {
                    onTimeOffClickListener.invoke(timeOff.id)
                }

                // All-day entries get a fixed title. Other entries have startAt and finishAt
                // filled into the format string as its two arguments.
                itemView.findViewById<TextView>(R.id.tvTitle).text = if (timeOff.allDay) {
                    itemView.context.getString(R.string.tvAgendaFullyUnavailableTitle)
                } else {
                    itemView.context.resources.getString(R.string.tvAgendaUnavailableTitle, timeOff.startAt, timeOff.finishAt)
                }
            }
        }
    }
}
