/*
 * Shows a dialog with a transparent window background. The window fills the width at construction
 * and is narrowed to 95% of the activity's visible width each time it is shown.
 */
package com.lorvitec.clevergig.shared.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

open class RoundedCornersDialog(val activity: Activity) : AppCompatDialog(activity) {

    init {
        init()
    }

    private fun init() {
        customizeDialogWindow()
    }

    private fun customizeDialogWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun show() {
        super.show()
        val displayRectangle = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        // This runs after super.show so it replaces the MATCH_PARENT width set at construction;
        // for example, a 1080 px visible frame gives 1026 px.
        window?.setLayout((displayRectangle.width() * 0.95f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
