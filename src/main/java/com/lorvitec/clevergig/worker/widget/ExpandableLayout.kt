package com.lorvitec.clevergig.worker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A container (vertical in its layout) that is shown (expanded) or hidden (collapsed). The toggle button, if one
 * is set, points down while collapsed and is turned over while expanded.
 */
class ExpandableLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var toggleButton: View? = null

    fun setToggleButton(button: View) {
        toggleButton = button
        button.rotation = if (visibility == VISIBLE) 180f else 0f
    }

    fun expand() {
        setExpanded(true)
    }

    fun collapse() {
        setExpanded(false)
    }

    fun toggle() {
        setExpanded(visibility != VISIBLE)
    }

    private fun setExpanded(expanded: Boolean) {
        visibility = if (expanded) VISIBLE else GONE
        toggleButton?.animate()?.rotation(if (expanded) 180f else 0f)
    }
}
