/*
 * Builds a horizontal calendar header row: a previous-month chevron, a title that fills the space
 * left between the buttons, and a next-month chevron. All three views are created once in init,
 * whichever constructor runs. setCalendar writes the month name and year into the title. The two
 * setters store callbacks that the buttons' click handlers invoke, and a button does nothing while
 * its callback is unset.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R
import com.wearebrain.ake.resources.getPx
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HeaderView : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Assigned inside createHeaderTitle during init, so it is set before any public method can be
     * called on a constructed view.
     */
    private lateinit var mHeaderTitle: TextView
    private var mNextMonthClickListener: (() -> Unit)? = null
    private var mPreviousMonthClickListener: (() -> Unit)? = null

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // The order of these addView calls fixes the left-to-right layout: previous button, title,
        // next button.
        addView(createPreviousButton())
        addView(createHeaderTitle())
        addView(createNextButton())
    }

    private fun createHeaderTitle(): TextView {
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Weight 1 makes the title absorb whatever width the two fixed-size buttons leave, which
        // keeps them pinned to the edges.
        lp.weight = 1f
        mHeaderTitle = TextView(context).apply {
            layoutParams = lp
            gravity = Gravity.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            setTextColor(Color.parseColor("#262626"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        return mHeaderTitle
    }

    private fun createPreviousButton(): ImageView {
        val previousButton = ImageView(
            ContextThemeWrapper(
                context, R.style.Widget_AppCompat_Button_Borderless_Colored
            ), null, 0
        ).apply {
            layoutParams = LayoutParams(getPx(48), getPx(48))
            isClickable = true
            isFocusable = true
            setImageResource(R.drawable.ic_chevron_left_black_24dp)
            setBackgroundResource(getButtonBackgroundResource())
            // The field is read at click time, so a listener registered after construction still
            // takes effect.
            setOnClickListener{
                mPreviousMonthClickListener?.invoke()
            }
        }
        return previousButton
    }

    private fun createNextButton(): ImageView {
        val nextButton = ImageView(
            ContextThemeWrapper(
                context, R.style.Widget_AppCompat_Button_Borderless
            ), null, 0
        ).apply {
            layoutParams = LayoutParams(getPx(48), getPx(48))
            isClickable = true
            isFocusable = true
            setImageResource(R.drawable.ic_chevron_right_black_24dp)
            setBackgroundResource(getButtonBackgroundResource())
            setOnClickListener{
                mNextMonthClickListener?.invoke()
            }
        }
        return nextButton
    }

    /**
     * Resolves the theme's actionBarItemBackground attribute with references followed, so
     * resourceId holds the drawable id. If the theme lacks the attribute, resourceId stays 0.
     */
    private fun getButtonBackgroundResource(): Int {
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.actionBarItemBackground,
            outValue, true
        )
        return outValue.resourceId
    }

    fun setCalendar(calendar: Calendar) {
        // "LLLL" yields the full standalone month name in the default locale. Some locales give
        // this name in lowercase, so capitalize upper-cases its first letter.
        val dateFormat = capitalize(SimpleDateFormat("LLLL", Locale.getDefault()).format(calendar.time))

        // The title reads the capitalized month name, a space, then the calendar's year field.
        mHeaderTitle.text = "$dateFormat ${calendar[Calendar.YEAR]}"
    }

    /**
     * Each setter replaces any earlier callback; only one listener per button is kept.
     */
    fun setOnNextClickListener(nextMonthClickListener: () -> Unit) {
        mNextMonthClickListener = nextMonthClickListener
    }

    fun setOnPreviousClickListener(previousMonthClickListener: () -> Unit) {
        mPreviousMonthClickListener = previousMonthClickListener
    }

    // Upper-cases the first character; blank texts and texts shorter than two characters are returned unchanged.
    private fun capitalize(text: String): String {
        if (text.isBlank() or text.isEmpty() or (text.length < 2)) {
            return text
        }
        return text.substring(0, 1).uppercase(Locale.getDefault()) + text.substring(1)
    }

}
