/*
 * Shows one avatar as a FrameLayout of three stacked children: an initials label, an image that
 * covers it, and a hidden "accepted" overlay on top. init builds the children once and stores them
 * in lateinit fields. The setData overloads then choose what shows. A non-blank URL loads a
 * circular image. Otherwise the image is cleared, the initials are set and the background is
 * tinted with a parsed color string. The sized constructor lets callers such as AvatarsView pick
 * width, height and text size.
 */
package com.lorvitec.clevergig.shared.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.loadCircle
import com.wearebrain.ake.resources.getPx

class AvatarView : FrameLayout {

    private var defaultWidth = DEFAULT_WIDTH
    private var defaultHeight = DEFAULT_HEIGHT
    private var defaultTextSize = DEFAULT_INITIALS_TEXT_SIZE_SP
    private lateinit var tvShortTitle: TextView
    private lateinit var ivAvatar: ImageView
    private lateinit var acceptedOverlay: ImageView

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Property initializers run before this body, so these assignments replace the defaults before
     * init reads them; the other constructors keep 56 and 18sp.
     */
    constructor(context: Context, defaultWidth: Int, defaultHeight: Int, defaultTextSize: Float) : super(context) {
        this.defaultWidth = defaultWidth
        this.defaultHeight = defaultHeight
        this.defaultTextSize = defaultTextSize
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The view sets its own FrameLayout.LayoutParams so that a parent adding it with plain
        // addView gets this size; AvatarsView casts them to FrameLayout.LayoutParams to add
        // margins.
        FrameLayout.LayoutParams(defaultWidth, defaultHeight).apply { gravity = Gravity.CENTER }
                .let { this@AvatarView.layoutParams = it }

        background = ContextCompat.getDrawable(context, R.drawable.avatar_view_default_background)
        // Later children draw above earlier ones: a loaded image hides the initials, and the
        // overlay covers both when visible.
        addView(createInitialsTextView())
        addView(createAvatarImageView())
        addView(createAcceptedOverlay())
    }

    private fun createInitialsTextView(): TextView {
        return TextView(context).apply {
            // The fields are assigned inside apply so they are set by the time init returns;
            // setData reads them without a check.
            tvShortTitle = this
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }

            setTextColor(DEFAULT_INITIALS_TEXT_COLOR)
            typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize)
        }
    }

    private fun createAvatarImageView(): ImageView {
        return ImageView(context).apply {
            ivAvatar = this
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun createAcceptedOverlay(): ImageView {
        return ImageView(context).apply {
            acceptedOverlay = this
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ).apply { gravity = Gravity.CENTER }

            background = ContextCompat.getDrawable(context, R.drawable.avatar_view_accepted_overlay)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_worker_accepted)
            // Hidden by default; only the four-argument setData can show it.
            visibility = View.GONE
        }
    }

    fun setData(
            shortTitle: String,
            color: String,
            avatarUrl: String?
    ) {
        // Blank or null URLs fall back to initials. A URL load leaves the initials text and
        // background tint from any earlier call in place beneath the image.
        if (!avatarUrl.isNullOrBlank()) {
            ivAvatar.loadCircle(avatarUrl)
        } else {
            ivAvatar.setImageResource(android.R.color.transparent)
            tvShortTitle.text = shortTitle
            // Color.parseColor throws IllegalArgumentException on an unparseable string such as
            // "red1"; SRC_ATOP tints only the background's opaque pixels, so its shape is kept.
            background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Always shows initials, whatever image an earlier call loaded.
     */
    fun setData(
            shortTitle: String,
            color: String
    ) {
        ivAvatar.setImageResource(android.R.color.transparent)
        tvShortTitle.text = shortTitle
        background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
    }

    fun setData(
            shortTitle: String,
            color: String,
            avatarUrl: String?,
            accepted: Boolean
    ) {
        setData(shortTitle, color, avatarUrl)
        // Explicitly hiding the overlay when accepted is false resets a view that earlier showed
        // it.
        acceptedOverlay.visibility = if (accepted) View.VISIBLE else View.GONE
    }

    companion object {

        private val DEFAULT_WIDTH = 56.getPx()
        private val DEFAULT_HEIGHT = 56.getPx()
        private const val DEFAULT_INITIALS_TEXT_SIZE_SP = 18f
        /**
         * ARGB opaque white; the literal is a Long because it exceeds Int.MAX_VALUE, and toInt
         * keeps the same bits as -1.
         */
        private const val DEFAULT_INITIALS_TEXT_COLOR = 0xffffffff.toInt()

    }

}
