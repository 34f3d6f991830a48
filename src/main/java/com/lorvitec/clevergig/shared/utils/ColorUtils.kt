package com.lorvitec.clevergig.shared.utils

import androidx.annotation.ColorInt

/**
 * Shades a colour by moving its HSL lightness the given number of percentage points, so
 * darken(brand, 12) gives the darker tone used for status bars and refresh spinners.
 */
object ColorUtils {

    @ColorInt
    fun darken(@ColorInt color: Int, percent: Int): Int = shiftLightness(color, -percent)

    @ColorInt
    fun lighten(@ColorInt color: Int, percent: Int): Int = shiftLightness(color, percent)

    private fun shiftLightness(color: Int, percent: Int): Int {
        val hsl = FloatArray(3)
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl)
        hsl[2] = (hsl[2] + percent / 100f).coerceIn(0f, 1f)
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
            androidx.core.graphics.ColorUtils.HSLToColor(hsl), android.graphics.Color.alpha(color)
        )
    }
}
