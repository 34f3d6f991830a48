package com.lorvitec.clevergig.worker.widget.calendar.ui.day

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * [LinearLayout] as tall as it is wide: the width spec is used for both sides.
 */
open class SquareLinearLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
