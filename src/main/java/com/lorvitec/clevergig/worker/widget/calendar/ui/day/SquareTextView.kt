package com.lorvitec.clevergig.worker.widget.calendar.ui.day

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view measured as a square on its larger side, so an oval background is drawn as a circle.
 */
class SquareTextView(context: Context) : AppCompatTextView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
