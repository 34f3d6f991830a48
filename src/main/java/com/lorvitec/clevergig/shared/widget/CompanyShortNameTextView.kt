/*
 * Builds a new oval GradientDrawable on each setUp call, so the badge always shows the colour from
 * the latest call.
 */
package com.lorvitec.clevergig.shared.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a company's initials in white on a round badge of the company's colour.
 */
class CompanyShortNameTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setUp(shortName: String, color: String) {
        text = shortName
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Color.parseColor throws IllegalArgumentException for text that is neither a #RRGGBB
            // or #AARRGGBB value nor a colour name it knows.
            setColor(Color.parseColor(color))
        }
    }
}
