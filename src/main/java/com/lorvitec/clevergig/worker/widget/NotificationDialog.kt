package com.lorvitec.clevergig.worker.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.Utils

/**
 * Created only through the showAs… factories. Each one fills the views, gig id and callback before
 * showing.
 */
class NotificationDialog private constructor(context: Context) : AppCompatDialog(context, R.style.CustomDialogTheme) {

    /**
     * Stays -1 until a factory sets it. Every button reports this value to the callback.
     */
    private var mGigId = Gig.UNDEFINED_GIG_ID

    private var mContext: Context? = null

    private var mContentView: View? = null
    private var llContainer: RelativeLayout? = null
    private var ivIcon: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null
    private var tvDescription: TextView? = null

    private var callback: NotificationCallback? = null

    companion object {

        private const val URGENT_BACKGROUND_COLOR = "#be3c60"
        private const val NIGHT_BACKGROUND_COLOR = "#703d94"
        private const val INVITATION_BACKGROUND_COLOR = "#3cbe99"

        fun showAsUrgentNotification(context: Context, description: String, gigId: Int, notificationCallback: NotificationCallback) {
            val dialog = NotificationDialog(context)

            dialog.ivIcon?.setImageResource(R.drawable.ic_urgent)
            // The title is formatted with the stored worker's first name.
            dialog.tvTitle?.text = context.getString(R.string.tvUrgentPopupNotificationTitle, Utils.SharedPreferences.getWorker().first_name)
            dialog.tvMessage?.text = context.getString(R.string.tvUrgentPopupNotificationMessage)
            dialog.tvDescription?.text = description

            dialog.mGigId = gigId
            dialog.callback = notificationCallback
            dialog.setBackgroundColor(URGENT_BACKGROUND_COLOR)

            // Shown only after the gig id and callback are set, so every click already has both.
            dialog.show()
        }

        fun showAsNightNotification(context: Context, description: String, gigId: Int, notificationCallback: NotificationCallback) {
            val dialog = NotificationDialog(context)

            dialog.ivIcon?.setImageResource(R.drawable.ic_night)
            dialog.tvTitle?.text = context.getString(R.string.tvNightPopupNotificationTitle, Utils.SharedPreferences.getWorker().first_name)
            dialog.tvMessage?.text = context.getString(R.string.tvNightPopupNotificationMessage)
            dialog.tvDescription?.text = description

            dialog.mGigId = gigId
            dialog.callback = notificationCallback
            dialog.setBackgroundColor(NIGHT_BACKGROUND_COLOR)

            dialog.show()
        }

        fun showAsInvitationNotification(context: Context, description: String, gigId: Int, notificationCallback: NotificationCallback) {
            val dialog = NotificationDialog(context)

            dialog.ivIcon?.setImageResource(R.drawable.ic_invited)
            dialog.tvTitle?.text = context.getString(R.string.tvPreselectedPopupNotificationTitle, Utils.SharedPreferences.getWorker().first_name)
            dialog.tvMessage?.text = context.getString(R.string.tvPreselectedPopupNotificationMessage)
            dialog.tvDescription?.text = description

            dialog.mGigId = gigId
            dialog.callback = notificationCallback
            dialog.setBackgroundColor(INVITATION_BACKGROUND_COLOR)

            dialog.show()
        }

    }

    /**
     * Must stay below the property declarations. Initializers run in textual order, so if placed
     * earlier their null values would overwrite the views found here.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        customizeDialogWindow(context)
        findViews()
    }


    private fun customizeDialogWindow(context: Context) {
        mContext = context

        // With a null root the layout's own root layout params are ignored, so the size is set on
        // the window below instead.
        mContentView = LayoutInflater.from(context).inflate(R.layout.worker_layout_notification_dialog, null)
        mContentView?.let { setContentView(it) }

        val window: Window? = window
        // Applied after setContentView so the dialog fills the screen instead of wrapping its
        // content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun findViews() {
        llContainer = mContentView?.findViewById(R.id.llContainer)
        ivIcon = mContentView?.findViewById(R.id.ivIcon)
        // Each button notifies the callback first and then closes. With no callback it only
        // closes.
        mContentView?.findViewById<ImageView>(R.id.ivDecline)?.setOnClickListener {
            callback?.onDeclineClick(mGigId)
            dismiss()
        }

        mContentView?.findViewById<ImageView>(R.id.ivAccept)?.setOnClickListener {
            callback?.onAcceptClick(mGigId)
            dismiss()
        }

        mContentView?.findViewById<ImageView>(R.id.ivDetails)?.setOnClickListener {
            callback?.onDetailsClick(mGigId)
            dismiss()
        }

        tvTitle = mContentView?.findViewById(R.id.tvTitle)
        tvMessage = mContentView?.findViewById(R.id.tvMessage)
        tvDescription = mContentView?.findViewById(R.id.tvDescription)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so only the
     * "#rrggbb" constants are passed here.
     */
    private fun setBackgroundColor(color: String) {
        if (mContext == null) return

        val d: Drawable? = ContextCompat.getDrawable(mContext!!, R.drawable.preselected_worker_dialog_background)
        d?.let {
            // SRC_ATOP keeps the drawable's shape and alpha and paints the given color over it.
            it.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
            llContainer?.background = it
        }
    }

    interface NotificationCallback {
        fun onAcceptClick(gigId: Int)
        fun onDeclineClick(gigId: Int)
        fun onDetailsClick(gigId: Int)
    }

}
