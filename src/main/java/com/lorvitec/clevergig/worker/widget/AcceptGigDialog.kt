/*
 * Shows a confirmation dialog for accepting a gig, filled from values gathered by chainable
 * setters that each store a value and return the dialog. onCreate runs on the first show; it
 * copies the stored text into the inflated layout and wires both buttons. The setters must
 * therefore be called before show(), because values set after that first show never reach the
 * views.
 */
package com.lorvitec.clevergig.worker.widget

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.widget.RoundedCornersDialog

class AcceptGigDialog(
    activity: Activity,
    private val customViewResId: Int
) : RoundedCornersDialog(activity) {

    /**
     * Inflated with no parent when the dialog is constructed, so the given layout must contain
     * every view id that onCreate looks up.
     */
    private val customView: View = LayoutInflater.from(context).inflate(customViewResId, null)
    private var isNight = false

    private var bigTitle = ""
    private var date = ""
    private var title = ""
    private var roleTitle = ""

    private var onAccept: () -> Unit = { }
    private var onCancel: () -> Unit = { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customView.findViewById<TextView>(R.id.tvBigTitle).apply { text = bigTitle }
        customView.findViewById<TextView>(R.id.tvTime).apply { text = date }
        customView.findViewById<TextView>(R.id.tvGigName).apply { text = title }
        // An empty role hides the role line rather than showing blank text, and a null passed to
        // role() is stored as empty.
        if (roleTitle.isEmpty()) {
            customView.findViewById<TextView>(R.id.tvRole).visibility = View.GONE
        } else customView.findViewById<TextView>(R.id.tvRole).apply { text = roleTitle }
        // This line only ever makes the label visible; when isNight is false, the label keeps
        // whatever visibility its layout gives it.
        if (isNight) customView.findViewById<TextView>(R.id.tvNightLabel).visibility = View.VISIBLE

        customView.findViewById<TextView>(R.id.tvAccept).apply {
            // The callback runs before dismiss. The defaults are empty lambdas, so either button
            // still closes the dialog when no callback was set.
            setOnClickListener {
                onAccept.invoke()
                dismiss() }
        }

        customView.findViewById<TextView>(R.id.tvCancel).apply {
            setOnClickListener {
                onCancel.invoke()
                dismiss() }
        }
        setContentView(customView)
    }

    fun date(date: String) : AcceptGigDialog {
        this.date = date
        return this
    }

    fun bigTitle(title: String) : AcceptGigDialog {
        this.bigTitle = title
        return this
    }

    fun title(title: String) : AcceptGigDialog {
        this.title = title
        return this
    }

    fun role(roleTitle: String?) : AcceptGigDialog {
        if (roleTitle == null) this.roleTitle = ""
        else this.roleTitle = roleTitle
        return this
    }

    fun night(isNight: Boolean) : AcceptGigDialog {
        this.isNight = isNight
        return this
    }

    fun onAccept(onAccept: () -> Unit): AcceptGigDialog {
        this.onAccept = onAccept
        return this
    }

    fun onCancel(onCancel: () -> Unit): AcceptGigDialog {
        this.onCancel = onCancel
        return this
    }
}
