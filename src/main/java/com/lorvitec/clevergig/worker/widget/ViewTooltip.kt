/*
 * Shows a text bubble below an anchor view inside a PopupWindow. The companion's on() creates the
 * tooltip. Each chained setter returns the same tooltip and either stores a choice in a field or
 * applies a text setting straight to the one TextView. show() reads the stored fields once, builds
 * the background and the popup, and attaches any click and delayed dismissals. So color, click and
 * auto-hide choices made after show() do not reach a bubble already on screen. Text settings still
 * reach it, because they change the shared TextView.
 */
package com.lorvitec.clevergig.worker.widget

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.wearebrain.ake.resources.px

/**
 * A text bubble shown next to an anchor view in a PopupWindow. Built with on(fragment, view), set
 * up with the chained calls, then shown with show().
 */
class ViewTooltip private constructor(private val fragment: Fragment, private val anchor: View) {

    /**
     * There is only one placement, so show() always drops the bubble below the anchor.
     */
    enum class Position { BOTTOM }

    /**
     * Every popup that show() makes uses this one view as its content, and the text setters write
     * to it directly.
     */
    private val textView = TextView(anchor.context).apply {
        setPadding(12.px, 8.px, 12.px, 8.px)
        maxWidth = 280.px
    }
    private var position = Position.BOTTOM
    /**
     * Read only by show(). When this is false, the delay is ignored and the bubble stays until a
     * touch outside dismisses it, or a click does when clickToHide is set.
     */
    private var autoHide = false
    private var autoHideDelayMillis = 0L
    private var clickToHide = false
    @ColorInt
    private var color = Color.BLACK

    /**
     * Both values are set together. A delay of 0 still posts the dismissal, so it runs after
     * show() returns rather than inside it.
     */
    fun autoHide(autoHide: Boolean, delayMillis: Long) = apply {
        this.autoHide = autoHide
        this.autoHideDelayMillis = delayMillis
    }

    fun clickToHide(clickToHide: Boolean) = apply { this.clickToHide = clickToHide }

    fun position(position: Position) = apply { this.position = position }

    fun color(@ColorInt color: Int) = apply { this.color = color }

    fun text(@StringRes textResId: Int) = apply { textView.setText(textResId) }

    fun textSize(unit: Int, size: Float) = apply { textView.setTextSize(unit, size) }

    fun textColor(@ColorInt color: Int) = apply { textView.setTextColor(color) }

    fun textTypeFace(typeface: Typeface?) = apply { textView.typeface = typeface }

    fun show() {
        // No bubble for a fragment that has already left its activity.
        if (!fragment.isAdded) return
        // The rounded background is built at show time from the stored color, so color() may come
        // anywhere before show().
        textView.background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 6.px.toFloat()
        }
        val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.elevation = 8.px.toFloat()
        // A touch outside the bubble dismisses it, whatever clickToHide says.
        popup.isOutsideTouchable = true
        if (clickToHide) {
            // The listener captures this popup, so after a second show() a click dismisses only
            // the newest bubble.
            textView.setOnClickListener { popup.dismiss() }
        }
        when (position) {
            Position.BOTTOM -> popup.showAsDropDown(anchor)
        }
        if (autoHide) {
            // The isShowing check skips a popup that a click or an outside touch has already
            // dismissed.
            anchor.postDelayed({ if (popup.isShowing) popup.dismiss() }, autoHideDelayMillis)
        }
    }

    companion object {
        /**
         * This is the only way to build a tooltip, because the constructor is private.
         */
        fun on(fragment: Fragment, view: View) = ViewTooltip(fragment, view)
    }
}
