/*
 * Lays out a row of AvatarView children, one per worker. Each setter first clears the views and
 * the four parallel lists. It then fills the lists index by index and draws them. draw turns index
 * i of each list into one sized AvatarView with a right margin.
 */
package com.lorvitec.clevergig.shared.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.utils.Utils
import com.wearebrain.ake.resources.getPx

class AvatarsView : LinearLayout {

    private var mCount = 0
    private val mShortNames = ArrayList<String>()
    private val mColors = ArrayList<String>()
    private val mAvatarUrls = ArrayList<String>()
    private val mAccepted = ArrayList<Boolean>()
    /**
     * Read only when children are built, so it must be set before setWorkers or
     * setSelectedWorkers; a later change affects only the next call.
     */
    var avatarSize = 36
    var avatarTextSize = 18f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setSelectedWorkers(selectedWorkers: List<SelectedWorker>) {
        clear()
        // mCount matches the list sizes after this loop, which draw relies on when indexing all
        // four lists.
        mCount = selectedWorkers.size
        selectedWorkers.forEach { selectedWorker ->
            mShortNames.add(Utils.Text.getShortName(selectedWorker.fullName))
            mColors.add(selectedWorker.color)
            mAvatarUrls.add(selectedWorker.photo)
            mAccepted.add(selectedWorker.accepted)
        }
        draw()
    }

    fun setWorkers(workers: List<Worker>) {
        clear()
        mCount = workers.size
        workers.forEach { worker ->
            mShortNames.add(Utils.Text.getShortName(worker.fullName()))
            mColors.add(worker.color)
            mAvatarUrls.add(worker.photo)
            mAccepted.add(worker.accepted)
        }
        draw()
    }

    private fun draw() {
        if (mCount > 0) {
            for (i in 0 until mCount) {
                val shortName = mShortNames[i]
                val color = mColors[i]
                val avatarUrl = mAvatarUrls[i]
                val accepted = mAccepted[i]
                addAvatarView(shortName, color, avatarUrl, accepted)
            }
        }
    }

    fun clear() {
        // mCount is left as is; the setters reassign it right after calling this.
        removeAllViews()
        mShortNames.clear()
        mColors.clear()
        mAvatarUrls.clear()
        mAccepted.clear()
    }

    private fun addAvatarView(
            shortName: String,
            color: String,
            avatarUrl: String,
            accepted: Boolean
    ) {
        // Example: avatarSize 36 gives a 36×36 avatar after getPx, each followed by a 6 right
        // margin.
        val width = avatarSize.getPx()
        val height = avatarSize.getPx()
        val avatarView = AvatarView(context, width, height, avatarTextSize)
        avatarView.setData(shortName, color, avatarUrl, accepted)
        (avatarView.layoutParams as FrameLayout.LayoutParams)
                .setMargins(0, 0, 6.getPx(), 0)
        addView(avatarView)
    }

}
