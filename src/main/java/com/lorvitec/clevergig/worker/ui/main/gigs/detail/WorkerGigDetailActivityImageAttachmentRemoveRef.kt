package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment

/**
 * Sends a removed image attachment to the activity's onRemoveAttachment.
 */
internal class WorkerGigDetailActivityImageAttachmentRemoveRef(private val activity: WorkerGigDetailActivity) : Function1<ImageAttachment, Unit> {
  override fun invoke(attachment: ImageAttachment) {
    activity.onRemoveAttachment(attachment)
  }
}
