/*
 * A shared no-argument callback whose invoke does nothing.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

internal object WorkerGigDetailActivityAcceptGigDialogNoOp : Function0<Unit> {
  override fun invoke() {
  }
}
