package com.lorvitec.clevergig.worker.ui.main.gigs.detail

/**
 * Sends a clicked attachment string to the activity's onAttachmentClicked.
 */
internal class WorkerGigDetailActivityAttachmentClickRef(private val activity: WorkerGigDetailActivity) : Function1<String, Unit> {
  override fun invoke(url: String) {
    activity.onAttachmentClicked(url)
  }
}
