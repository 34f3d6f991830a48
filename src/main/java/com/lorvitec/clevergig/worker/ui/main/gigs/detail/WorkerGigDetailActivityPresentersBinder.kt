/*
 * Tells the MVP library how to create and inject the activity's local presenter.
 * getPresenterFields returns one field descriptor: its providePresenter asks the activity to build
 * the presenter, and its bind casts the result to WorkerGigDetailPresenter and stores it in
 * mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerGigDetailActivity$$PresentersBinder` : PresenterBinder<WorkerGigDetailActivity>() {
  inner class mPresenterBinder : PresenterField<WorkerGigDetailActivity>("mPresenter", PresenterType.LOCAL, null, WorkerGigDetailPresenter::class.java) {
    override fun bind(target: WorkerGigDetailActivity, presenter: MvpPresenter<*>?) {
      target.mPresenter = presenter as WorkerGigDetailPresenter
    }

    override fun providePresenter(delegateTarget: WorkerGigDetailActivity): MvpPresenter<*>?
        = delegateTarget.providePresenter()
  }

  override fun getPresenterFields() = mutableListOf<PresenterField<WorkerGigDetailActivity>>(
    mPresenterBinder()
  )
}
