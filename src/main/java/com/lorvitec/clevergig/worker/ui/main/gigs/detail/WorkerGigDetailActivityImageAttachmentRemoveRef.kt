package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and signature strings describe onRemoveAttachment(ImageAttachment) and feed equality
 * and reflection, so keep them matching the method.
 */
internal class WorkerGigDetailActivityImageAttachmentRemoveRef(activity: WorkerGigDetailActivity) : FunctionReferenceImpl(1, activity, WorkerGigDetailActivity::class.java, "onRemoveAttachment", "onRemoveAttachment(Lcom/lorvitec/clevergig/worker/ui/main/gigs/detail/data/ImageAttachment;)V", 0), Function1<ImageAttachment, Unit> {
  override fun invoke(p1: ImageAttachment) {
    (this.receiver as WorkerGigDetailActivity).onRemoveAttachment(p1)
  }
}
