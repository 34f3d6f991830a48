// Stand-in for the ake library (com.wearebrain.ake), which no registry serves: dp to pixel
// conversion with the screen density, written in the three forms the code calls: 8.px,
// 8.getPx() and getPx(8).
package com.wearebrain.ake.resources

import android.content.res.Resources

val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("intGetPx")
fun Int.getPx(): Int = px

@JvmName("getPxOf")
fun getPx(dp: Int): Int = dp.px
