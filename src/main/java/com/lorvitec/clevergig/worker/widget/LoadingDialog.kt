package com.lorvitec.clevergig.worker.widget

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog

/**
 * A spinner over the screen while a request runs; it can't be dismissed by the user.
 */
class LoadingDialog(activity: Activity) : AppCompatDialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
