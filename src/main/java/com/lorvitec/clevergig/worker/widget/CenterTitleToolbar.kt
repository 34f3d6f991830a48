/*
 * Replaces the toolbar's built-in title with a centred white 24sp TextView, which is created on
 * first use and added as a child. setLeftTitle still reaches the built-in left-aligned title. Both
 * setTitle overloads and getTitle go through the centred view, so the ordinary title property
 * reads and writes it.
 */
package com.lorvitec.clevergig.worker.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R

class CenterTitleToolbar : Toolbar {

    private var mCenterTitle: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setTitle(resId: Int) {
        // Resolves the string and assigns it to the title property, which routes it into the
        // CharSequence overload below.
        title = resources.getString(resId)
    }

    override fun setTitle(title: CharSequence?) {
        getCenterTitleTextView().text = title
    }

    override fun getTitle(): CharSequence {
        return getCenterTitleTextView().text
    }

    fun setLeftTitle(title: String) {
        // super.setTitle fills the stock title view, and the next call then restyles it.
        super.setTitle(title)
        changeToolbarFont()
    }

    private fun getCenterTitleTextView(): TextView {
        return mCenterTitle ?: TextView(context).also {
            mCenterTitle = it
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mCenterTitle!!.layoutParams = params
            it.typeface = ResourcesCompat.getFont(it.context, R.font.proxima_nova_regular)
            it.gravity = Gravity.CENTER
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            it.setTextColor(Color.WHITE)
            addView(mCenterTitle)
        }
    }

    /**
     * Restyles only the first TextView child whose text differs from the centred title, using the
     * centred title's font at 18sp. Reading title here creates the centred view if it does not
     * exist yet. If the left title's text equals the centred one, that view is skipped.
     */
    private fun changeToolbarFont() {
        val childcount = childCount
        if (childcount > 0) {
            for (i in 0 until childcount) {
                val child = getChildAt(i)
                if (child is TextView) {
                    if (child.text != title) {
                        child.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        break
                    }
                }
            }
        }
    }
}
