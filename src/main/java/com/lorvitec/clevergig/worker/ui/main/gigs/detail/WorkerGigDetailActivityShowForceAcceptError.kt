/*
 * Fills an alert builder for a force-accept prompt with the given message and two buttons. The
 * positive button calls the presenter's confirmForceAcceptGigClicked, and the cancel button has an
 * empty handler.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import androidx.appcompat.app.AlertDialog
import com.lorvitec.clevergig.R
import org.jetbrains.anko.AlertBuilder

internal class WorkerGigDetailActivityShowForceAcceptError(private val message: String, private val activity: WorkerGigDetailActivity) : Function1<AlertBuilder<out AlertDialog>, Unit> {
  override fun invoke(it: AlertBuilder<out androidx.appcompat.app.AlertDialog>) {
    it.message = message
    it.positiveButton(activity.getString(R.string.tvShiftDetailAccept)) { activity.mPresenter.confirmForceAcceptGigClicked() }
    it.negativeButton(android.R.string.cancel) { }
  }
}
