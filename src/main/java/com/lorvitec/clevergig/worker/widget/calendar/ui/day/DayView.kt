/*
 * Renders one calendar day cell as a vertical stack: a SquareTextView label above a LinearLayout
 * that holds at most one small oval dot. Every constructor calls init, which builds both children,
 * so the lateinit fields are set before any public setter can run. Callers then drive the cell
 * through setText, setTypeface, setTextColor, daySelected and setEvents. Colors come from the hex
 * constants or, when branding is enabled in Utils.SharedPreferences, from the stored brand color.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.day

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.widget.calendar.data.Event
import com.wearebrain.ake.resources.px

class DayView : SquareLinearLayout {

    private lateinit var mEventsContainer: LinearLayout
    private lateinit var mTitleTextView: SquareTextView

    /**
     * Stores a copy of the list last passed to setEvents and is replaced wholesale on each call.
     */
    private val mEvents = ArrayList<Event>()

    companion object {
        private const val SELECTED_DAY_BACKGROUND_COLOR = "#3CBE9B"
        private const val SELECTED_DAY_OFF_BACKGROUND_COLOR = "#BE3C60"
    }

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.init()
    }

    private fun init() {
        this.gravity = Gravity.CENTER
        this.orientation = VERTICAL
        this.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // The label is added first, so it sits above the dot row in the vertical layout.
        this.addView(createTitleTextView())
        this.addView(createEventsContainer())
    }

    private fun createTitleTextView(): View {
        mTitleTextView = SquareTextView(context).apply {
            this.gravity = Gravity.CENTER
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            this.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
            this.setTextColor(Color.parseColor("#262626"))
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            this.setPadding(8.px, 8.px, 8.px, 8.px)
        }
        return mTitleTextView
    }

    private fun createEventsContainer(): View {
        mEventsContainer = LinearLayout(context).apply {
            this.gravity = Gravity.CENTER
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // In this vertical parent, weight 1 lets the dot row take whatever height the
                // label leaves.
                this.weight = 1f
            }
        }
        return mEventsContainer
    }

    /**
     * Each dot is 6.px square with 3.px margins on both sides.
     */
    private fun createEventDot(brandColor: String): View {
        return View(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                6.px,
                6.px
            ).apply {
                this.leftMargin = 3.px
                this.rightMargin = 3.px
            }
            this.background = createEventBackground(brandColor)
        }
    }

    private fun createEventBackground(brandColor: String): Drawable {
        return GradientDrawable().apply {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            this.setColor(Color.parseColor(brandColor))
            this.shape = GradientDrawable.OVAL
        }
    }

    fun setText(text: String) {
        mTitleTextView.text = text
    }

    fun setTypeface(typeface: Typeface?) {
        // A null typeface leaves the current one in place, which is the regular font set in
        // createTitleTextView.
        if (typeface != null) {
            mTitleTextView.typeface = typeface
        }
    }

    /**
     * The text color is given as a color string that Color.parseColor accepts, in the same form as
     * the constants.
     */
    fun setTextColor(brandColor: String) {
        mTitleTextView.setTextColor(Color.parseColor(brandColor))
    }

    fun daySelected(selected: Boolean, dayOff: Boolean) {
        if (selected) {
            // dayOff takes priority. A selected day off always uses
            // SELECTED_DAY_OFF_BACKGROUND_COLOR; otherwise the brand color is used if branding is
            // enabled, and the default color if not.
            val brandColor = if(dayOff) SELECTED_DAY_OFF_BACKGROUND_COLOR
                             else if (Utils.SharedPreferences.appBrandingEnabled()) Utils.SharedPreferences.appBrandColor()
                             else SELECTED_DAY_BACKGROUND_COLOR
            mTitleTextView.background = GradientDrawable().apply {
                this.setColor(Color.parseColor(brandColor))
                this.shape = GradientDrawable.OVAL
            }
        } else {
            // Clearing the background removes the oval, so dayOff has no effect on an unselected
            // day.
            mTitleTextView.background = null
        }
    }

    fun setEvents(events: List<Event>) {
        mEvents.clear()
        mEvents.addAll(events)
        // Clearing the old views first keeps at most one dot, so repeated calls never stack dots.
        mEventsContainer.removeAllViews()
        // Only type 1 produces a dot. For example, types [2, 1, 1] give one dot, while an empty
        // list or one holding only type 2 gives none.
        if (events.any { event ->  event.type() == 1L }) {
            // The dot uses the same color rule as a selected day that is not a day off.
            if (Utils.SharedPreferences.appBrandingEnabled()) {
                mEventsContainer.addView(createEventDot(Utils.SharedPreferences.appBrandColor()))
            } else {
                mEventsContainer.addView(createEventDot(SELECTED_DAY_BACKGROUND_COLOR))
            }
        }
    }
}
