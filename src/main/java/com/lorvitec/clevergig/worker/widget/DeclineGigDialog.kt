/*
 * Shows a decline confirmation dialog whose Decline and Cancel buttons each run a caller-supplied
 * callback and then dismiss it. The chainable setters store the callbacks, and onCreate, which
 * runs on the first show, attaches them to the buttons of the inflated layout.
 */
package com.lorvitec.clevergig.worker.widget

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.widget.RoundedCornersDialog

class DeclineGigDialog(
    activity: Activity,
    private val customViewResId: Int
) : RoundedCornersDialog(activity) {

    private val customView: View =
        LayoutInflater.from(context).inflate(customViewResId, null)

    /**
     * Both callbacks must be set before a button is tapped, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var onDecline: () -> Unit
    private lateinit var onCancel: () -> Unit


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customView.findViewById<TextView>(R.id.tvDecline).apply {
            setOnClickListener {
                this@DeclineGigDialog.onDecline()
                dismiss() }
        }

        customView.findViewById<TextView>(R.id.tvCancel).apply {
            setOnClickListener {
                this@DeclineGigDialog.onCancel()
                dismiss() }
        }
        setContentView(customView)
    }

    fun onDecline(onDecline: () -> Unit): DeclineGigDialog {
        this.onDecline = onDecline
        return this
    }

    fun onCancel(onCancel: () -> Unit): DeclineGigDialog {
        this.onCancel = onCancel
        return this
    }
}
