package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Image clicks reach the same onAttachmentClicked(String) as plain attachment clicks.
 */
internal class WorkerGigDetailActivityImageAttachmentClickRef(activity: WorkerGigDetailActivity) : FunctionReferenceImpl(1, activity, WorkerGigDetailActivity::class.java, "onAttachmentClicked", "onAttachmentClicked(Ljava/lang/String;)V", 0), Function1<String, Unit> {
  override fun invoke(p1: String) {
    (this.receiver as WorkerGigDetailActivity).onAttachmentClicked(p1)
  }
}
