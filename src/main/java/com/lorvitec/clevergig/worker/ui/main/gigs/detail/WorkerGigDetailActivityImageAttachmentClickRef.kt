/*
 * Callback that forwards a clicked image path to the activity's onAttachmentClicked handler.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal class WorkerGigDetailActivityImageAttachmentClickRef(private val activity: WorkerGigDetailActivity) : Function1<String, Unit> {
  override fun invoke(path: String) {
    activity.onAttachmentClicked(path)
  }
}
