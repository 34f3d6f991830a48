/*
 * Builds a horizontal header of short weekday names, one centered label per day, starting on the
 * default calendar's first day of the week. Every constructor calls init, which sets the
 * orientation and adds the labels once, so the header is fixed when the view is built. The names
 * come from the default locale and are reordered by getShortWeekdays, then capitalized before each
 * one becomes a TextView.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.week

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

internal class WeekDaysView: LinearLayout {
    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int): super(context, attributeSet, defStyle) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        drawWeekDayTitles()
    }

    private fun drawWeekDayTitles() {
        getShortWeekdays().forEach { weekDayName ->
            addView(createWeekDayTitle(weekDayName))
        }
    }

    private fun createWeekDayTitle(title: String): TextView {
        val tv = TextView(context)
        tv.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        tv.gravity = Gravity.CENTER
        tv.typeface = ResourcesCompat.getFont(tv.context, R.font.proxima_nova_semibold)
        tv.text = capitalize(title)
        tv.setTextColor(Color.parseColor("#262626"))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        return tv
    }

    private fun capitalize(text: String): String {
        // Blank strings and strings shorter than two characters come back unchanged. Otherwise
        // only the first character is uppercased in the default locale, so "mon" becomes "Mon" and
        // the rest keeps its case.
        if (text.isEmpty() or text.isBlank() or (text.length < 2)) return text
        return text.substring(0, 1).uppercase(Locale.getDefault()) + text.substring(1)
    }

    private fun getShortWeekdays(): List<String> {
        // This array is indexed by the Calendar day constants, from SUNDAY = 1 to SATURDAY = 7,
        // and index 0 is unused.
        val daysOfWeek = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
        val firstDayOfWeek = Calendar.getInstance().firstDayOfWeek

        val weekdays = arrayListOf<String>()

        // Each branch rotates indices 1 to 7 so the list starts on the first day; for MONDAY the
        // order is 2 through 7, then 1. Any other first day matches no branch, so the list stays
        // empty and the header shows no labels.
        when (firstDayOfWeek) {
            Calendar.SUNDAY -> {
                weekdays.add(daysOfWeek[1])
                weekdays.add(daysOfWeek[2])
                weekdays.add(daysOfWeek[3])
                weekdays.add(daysOfWeek[4])
                weekdays.add(daysOfWeek[5])
                weekdays.add(daysOfWeek[6])
                weekdays.add(daysOfWeek[7])
            }
            Calendar.MONDAY -> {
                weekdays.add(daysOfWeek[2])
                weekdays.add(daysOfWeek[3])
                weekdays.add(daysOfWeek[4])
                weekdays.add(daysOfWeek[5])
                weekdays.add(daysOfWeek[6])
                weekdays.add(daysOfWeek[7])
                weekdays.add(daysOfWeek[1])
            }
            Calendar.SATURDAY -> {
                weekdays.add(daysOfWeek[7])
                weekdays.add(daysOfWeek[1])
                weekdays.add(daysOfWeek[2])
                weekdays.add(daysOfWeek[3])
                weekdays.add(daysOfWeek[4])
                weekdays.add(daysOfWeek[5])
                weekdays.add(daysOfWeek[6])
            }
        }

        return weekdays
    }
}
