/*
 * Builds a vertical list of worker rows in code, with no adapter or view recycling. setWorkers and
 * setSelectedWorkers each turn their model into the same drawWorkerRow call. drawWorkerRow builds
 * a horizontal row with an avatar and a name and appends it, plus a separate text line under the
 * row when a description is given. Rows only accumulate, so clear must be called before a new set
 * call to keep old rows from staying on screen.
 */
package com.lorvitec.clevergig.shared.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker
import com.wearebrain.ake.resources.getPx

class WorkersView : LinearLayout {

    /**
     * Row and name text metrics. Text sizes are in sp, the unit TextView.textSize reads, and the
     * two avatar values go through getPx before use.
     */
    companion object {
        private const val AVATAR_WIDTH = 36
        private const val AVATAR_HEIGHT = 36
        private const val INITIALS_TEXT_SIZE_SP = 14f
        private const val TV_FULL_NAME_TOP_MARGIN = 0
        private const val TV_FULL_NAME_BOTTOM_MARGIN = 0
        private const val TV_FULL_NAME_LEFT_MARGIN = 16
        private const val TV_FULL_NAME_RIGHT_MARGIN = 16
        private const val TV_FULL_NAME_TEXT_SIZE_SP = 16
        private const val ROW_CONTAINER_TOP_MARGIN = 6
        private const val ROW_CONTAINER_BOTTOM_MARGIN = 6
        private const val ROW_CONTAINER_LEFT_MARGIN = 0
        private const val ROW_CONTAINER_RIGHT_MARGIN = 0
    }

    /**
     * Every constructor forces vertical orientation, so each row or description line stacks under
     * the one before it.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Appends one row per worker in list order. An empty list adds nothing, and rows already
     * present stay.
     */
    fun setWorkers(workers: List<Worker>) {
        workers.forEach {
            drawWorkerRow(it.fullName(), it.shortName(), it.color, it.photo, it.accepted, it.short_description)
        }
    }

    /**
     * Selected workers pass null as the description, so they never get the extra text line below
     * their row.
     */
    fun setSelectedWorkers(selectedWorkers: List<SelectedWorker>) {
        selectedWorkers.forEach {
            drawWorkerRow(it.fullName, it.shortName(), it.color, it.photo, it.accepted, null)
        }
    }

    /**
     * The avatar is added before the name, so it sits to the left inside the horizontal row. The
     * description goes to this outer vertical view, not into the row, so it appears below the
     * avatar and name rather than beside them.
     */
    private fun drawWorkerRow(fullName: String, shortName: String, color: String, photo: String?, accepted: Boolean, shortDescription: String?) {
        val rowContainer = createRowContainer()
        val avatarView = AvatarView(context, getPx(AVATAR_WIDTH), getPx(AVATAR_HEIGHT), INITIALS_TEXT_SIZE_SP)
        avatarView.setData(shortName, color, photo, accepted)
        val tvFullName = createFullNameTextView(fullName)
        rowContainer.addView(avatarView)
        rowContainer.addView(tvFullName)
        addView(rowContainer)
        if (shortDescription != null) {
            addView(createShortDescriptionTextView(shortDescription))
        }
    }

    private fun createRowContainer(): LinearLayout {
        val container = LinearLayout(context)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        params.setMargins(
            ROW_CONTAINER_LEFT_MARGIN,
            ROW_CONTAINER_TOP_MARGIN,
            ROW_CONTAINER_RIGHT_MARGIN,
            ROW_CONTAINER_BOTTOM_MARGIN,
        )
        // Centers the avatar and the name against each other on the row's cross axis, whatever
        // their heights.
        container.gravity = Gravity.CENTER_VERTICAL
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = params
        return container
    }

    /**
     * The left and right margins of 16 keep the name apart from the avatar and from the row's end.
     */
    private fun createFullNameTextView(fullName: String): TextView {
        val textView = TextView(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
        params.setMargins(
            TV_FULL_NAME_LEFT_MARGIN,
            TV_FULL_NAME_TOP_MARGIN,
            TV_FULL_NAME_RIGHT_MARGIN,
            TV_FULL_NAME_BOTTOM_MARGIN,
        )
        textView.setTextColor(Color.BLACK)
        textView.textSize = TV_FULL_NAME_TEXT_SIZE_SP.toFloat()
        textView.layoutParams = params
        textView.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
        textView.text = fullName
        return textView
    }

    private fun createShortDescriptionTextView(shortDescription: String): TextView {
        val textView = TextView(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
        // Margins of 16 on every side set the description apart from the row above it.
        params.setMargins(16, 16, 16, 16)
        textView.setTextColor(Color.BLACK)
        textView.textSize = 14f
        textView.layoutParams = params
        textView.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_light)
        textView.text = shortDescription
        return textView
    }

    /**
     * Removes rows and description lines alike, since both are direct children of this view.
     */
    fun clear() {
        removeAllViews()
    }
}
