package com.lorvitec.clevergig.worker.widget

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.widget.RoundedCornersDialog

class RefuseGigDialog(activity: Activity, private val customViewResId: Int) : RoundedCornersDialog(activity) {

    /**
     * Both must be set through onRefuse() and onCancel() before the matching button is tapped, or
     * reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var onRefuse: () -> Unit
    private lateinit var onCancel: () -> Unit

    private val customView: View = LayoutInflater.from(context).inflate(customViewResId, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customView.findViewById<TextView>(R.id.tvRefuse).setOnClickListener {
            onRefuse.invoke()
            dismiss()
        }
        customView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancel.invoke()
            dismiss()
        }
        setContentView(customView)
    }

    /**
     * Returns this so handlers chain, e.g. RefuseGigDialog(a, id).onRefuse { }.onCancel {
     * }.show().
     */
    fun onRefuse(onRefuse: () -> Unit): RefuseGigDialog {
        this.onRefuse = onRefuse
        return this
    }

    fun onCancel(onCancel: () -> Unit): RefuseGigDialog {
        this.onCancel = onCancel
        return this
    }
}
