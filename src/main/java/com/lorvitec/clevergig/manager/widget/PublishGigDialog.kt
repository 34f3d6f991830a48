/*
 * Shows a confirmation dialog that sums up a gig before it is published or saved as a draft. The
 * caller builds it with a layout and a type, then calls setData before the dialog is shown,
 * because onCreate reads the date, title and role fields that setData fills. It also registers the
 * confirm action through onPublishClick. Cancel only dismisses the dialog.
 */
package com.lorvitec.clevergig.manager.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.widget.AvatarsView
import com.lorvitec.clevergig.shared.widget.RoundedCornersDialog

@SuppressLint("InflateParams")
class PublishGigDialog(
        activity: Activity,
        @LayoutRes private val customViewResId: Int,
        private var type: Int
) : RoundedCornersDialog(activity) {
    /**
     * Inflated when the dialog is constructed rather than in onCreate, so onPublishClick can
     * attach its listener before the dialog is shown.
     */
    private val customView = LayoutInflater.from(context).inflate(customViewResId, null)

    private lateinit var date: String
    private lateinit var title: String
    private lateinit var roleTitle: String
    private var roleCount: Int = 1
    private var isNight: Boolean = false

    private var selectedWorkers: List<SelectedWorker> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (customView.findViewById<TextView>(R.id.tvGigDate)).text = date
        (customView.findViewById<TextView>(R.id.tvGigName)).text = title
        (customView.findViewById<TextView>(R.id.tvRoleTitle)).text = context.resources.getQuantityString(R.plurals.tvCreateGigRoleCount, roleCount, roleTitle, roleCount)
        // With no workers, the avatars view keeps whatever visibility the layout gives it.
        if (selectedWorkers.isNotEmpty()) {
            customView.findViewById<AvatarsView>(R.id.avatarsView).visibility = View.VISIBLE
            customView.findViewById<AvatarsView>(R.id.avatarsView).setSelectedWorkers(selectedWorkers)
        }
        if (isNight) {
            customView.findViewById<TextView>(R.id.tvNightLabel).visibility = View.VISIBLE
        }
        customView.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }


        // Any type other than TYPE_SAVE_AS_DRAFT keeps the layout's own publish label.
        if (type == TYPE_SAVE_AS_DRAFT) {
            customView.findViewById<TextView>(R.id.tvPublish).text = context.getString(R.string.tvCreateGigSaveAsDraft)
        }

        setContentView(customView)
    }

    fun setData(date: String,
                title: String, roleTitle: String, roleCount: Int, selectedWorkers: List<SelectedWorker>?,
                isNight: Boolean) {
        this.date = date
        this.title = title
        this.roleTitle = roleTitle
        this.roleCount = roleCount
        this.isNight = isNight
        // A null list keeps the previous workers, which start out empty.
        if (selectedWorkers != null) {
            this.selectedWorkers = selectedWorkers
        }
    }

    companion object {
        const val TYPE_PUBLISH = 0
        const val TYPE_SAVE_AS_DRAFT = 1
    }

    fun onPublishClick(f: () -> Unit) {
        customView.findViewById<TextView>(R.id.tvPublish).setOnClickListener {
            f()
            dismiss()
        }
    }

}
