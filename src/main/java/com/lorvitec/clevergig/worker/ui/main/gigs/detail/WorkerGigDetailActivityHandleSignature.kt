package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class WorkerGigDetailActivityHandleSignature(private val signatureBitmap: Ref.ObjectRef<Bitmap>, private val result: ByteArray?, private val activity: WorkerGigDetailActivity, private val name: String) : Function1<AnkoAsyncContext<WorkerGigDetailActivity>, Unit> {
  override fun invoke(p: AnkoAsyncContext<WorkerGigDetailActivity>) {
    // Only the loading indicator calls run on the UI thread; decoding and saving stay on the
    // background thread.
    p.uiThread {
      activity.showLoading()
    }
    signatureBitmap.element = BitmapFactory.decodeByteArray(result, 0, result?.size ?: 0)
    // If the bytes do not decode, the bitmap is null and nothing is saved.
    signatureBitmap.element?.let {
      activity.mPresenter.saveSignature(
          signature = it, signatureOwner = name
      )
    }
    p.uiThread {
      activity.hideLoading()
    }
  }
}
