/*
 * A singleton no-argument callback whose invoke does nothing when called.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal object WorkerGigDetailActivityDeclineGigDialogNoOp : Function0<Unit> {
  override fun invoke() {
  }
}
