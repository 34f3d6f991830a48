/*
 * Sizes a view pager to its tallest page: onMeasure measures every child with unconstrained
 * height, then passes the largest as an exact height to the base measure.
 */
package com.lorvitec.clevergig.worker.widget.calendar.ui.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * [ViewPager] whose height wraps the tallest of its children.
 */
class CalendarViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = this.childCount
        var maxChildHeight = 0

        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Unspecified height lets each page report its natural height; width keeps the
                // parent's spec.
                getChildAt(i).measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val h = getChildAt(i).measuredHeight
                if (h > maxChildHeight) maxChildHeight = h
            }
        }

        // use the tallest child as the exact height, if any child has a height
        var newHeightMeasureSpec = heightMeasureSpec
        // Zero keeps the incoming spec, as with no children; pages of 300 and 420 give exactly
        // 420.
        if (maxChildHeight != 0) newHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
