/*
 * Small extension helpers used across the UI: input-length checks, Glide image loading, hiding a
 * floating action button while scrolling, tab styling, JSON emptiness tests, font lookup and a
 * same-day date check. The helpers are independent and share no state. The Glide helpers start an
 * asynchronous load into the given ImageView. The load overloads clear the view when given no
 * image, whereas loadCircle leaves it as it is.
 */
package com.lorvitec.clevergig.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/**
 * Length is the only rule: "abcdef" passes, "abc12" fails, and which characters are used is not
 * checked.
 */
fun String.isValidPassword() : Boolean = this.isNotEmpty() && this.length >= 6

/**
 * Exactly four characters, so "123" and "12345" both fail.
 */
fun String.isValidCode() : Boolean = this.isNotEmpty() && this.length == 4

fun ImageView.loadCircle(url: String?) {
    // A null, empty or blank url returns without touching the view, so any earlier image stays.
    if (url != null && url.isNotEmpty() && url.isNotBlank()) {
        Glide.with(this.context)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(this)
    }
}

fun ImageView.load(url: String?) {
    if (url.isNullOrEmpty() || url.isNullOrBlank()) {
        this.setImageBitmap(null)
        return
    }

    Glide.with(this.context)
            .load(url)
            .into(this)
}

fun ImageView.load(url: String?, requestOptions: RequestOptions) {
    if (url.isNullOrEmpty() || url.isNullOrBlank()) {
        this.setImageBitmap(null)
        return
    }

    Glide.with(this.context)
            .load(url)
            .apply(requestOptions)
            .into(this)
}

fun ImageView.load(bitmap: Bitmap?) {
    if (bitmap == null) {
        this.setImageBitmap(null)
        return
    }

    Glide.with(this.context)
            .load(bitmap)
            .into(this)
}

fun RecyclerView.attachFab(fab: FloatingActionButton) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A downward scroll (dy > 0) hides the button and an upward scroll shows it; the
            // visibility checks skip the call when the button is already in that state.
            if (dy > 0 && fab.visibility == View.VISIBLE) {
                fab.hide()
            } else if (dy < 0 && fab.visibility != View.VISIBLE) {
                fab.show()
            }
        }
    })
}

fun androidx.core.widget.NestedScrollView.attachFab(fab: FloatingActionButton) {
    // Any change where scrollY did not grow, including an equal value, shows the button.
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        if (scrollY > oldScrollY) {
            fab.hide()
        } else {
            fab.show()
        }
    })
}

fun TabLayout.setTabMargin(margin: Int) {
    var count = tabCount
    if (count > 0) {
        var i = 0
        while (i < count) {
            val tab = (getChildAt(0) as ViewGroup).getChildAt(i)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) tab.elevation = 3f
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            // setMargins takes pixels, so margin is applied as pixels on all four sides of each
            // tab.
            layoutParams.setMargins(margin, margin, margin, margin)
            tab.requestLayout()
            i++
        }
    }
}

// Applies the typeface to every tab title and turns off all-caps
fun TabLayout.setTitleTypeface(typeface: Typeface?) {
    // If a child of the strip is not a ViewGroup, the return inside the inline lambda leaves the
    // whole function, so later tabs keep their style.
    val vg = (this.getChildAt(0) as? ViewGroup) ?: return
    (0 until vg.childCount)
            .map { vg.getChildAt(it) as? ViewGroup }
            .forEach { child ->
                child ?: return
                (0 until child.childCount)
                        .mapNotNull { child.getChildAt(it) as? TextView }
                        .forEach { tabViewChild ->
                            if (null != typeface) {
                                tabViewChild.typeface = typeface
                            }
                            // All-caps is turned off even when typeface is null.
                            tabViewChild.isAllCaps = false
                        }
            }
}

/**
 * Compares the serialized form, since an object with no keys prints as "{}".
 */
fun JSONObject.isEmpty() : Boolean = this.toString() == "{}"

fun JSONObject.isNotEmpty() : Boolean = this.toString() != "{}"

fun Context.getFont(fontResId : Int) : Typeface? = ResourcesCompat.getFont(this, fontResId)

fun Date.isToday(): Boolean {
    // Compares day of month, month and year with the current time in the default time zone, so the
    // same date one year earlier fails.
    return this.date == Calendar.getInstance().time.date &&
            this.month == Calendar.getInstance().time.month &&
            this.year == Calendar.getInstance().time.year
}
