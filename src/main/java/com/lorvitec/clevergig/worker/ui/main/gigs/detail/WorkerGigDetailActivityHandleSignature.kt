/*
 * Decodes signature bytes into a bitmap on a background Anko task and passes it to the activity's
 * presenter. The loading indicator is shown on the UI thread before decoding and hidden there
 * afterwards.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class WorkerGigDetailActivityHandleSignature(private val signatureBitmap: Ref.ObjectRef<Bitmap>, private val signatureBytes: ByteArray?, private val activity: WorkerGigDetailActivity, private val signatureOwner: String) : Function1<AnkoAsyncContext<WorkerGigDetailActivity>, Unit> {
  override fun invoke(asyncContext: AnkoAsyncContext<WorkerGigDetailActivity>) {
    asyncContext.uiThread {
      activity.showLoading()
    }
    signatureBitmap.element = BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes?.size ?: 0)
    // The decoded bitmap stays in the passed-in ref, which its creator shares. Saving runs only
    // when decodeByteArray returned a non-null bitmap.
    signatureBitmap.element?.let {
      activity.mPresenter.saveSignature(
          signature = it, signatureOwner = signatureOwner
      )
    }
    asyncContext.uiThread {
      activity.hideLoading()
    }
  }
}
