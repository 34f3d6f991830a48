/*
 * Connects mPresenter to its presenter for the Moxy MVP library. getPresenterFields returns a list
 * with one entry, which describes a LOCAL presenter with no tag. That entry creates a new
 * WorkerProfilePresenter when asked and assigns the instance it is given to the fragment field.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerProfileFragment$$PresentersBinder` : PresenterBinder<WorkerProfileFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<WorkerProfileFragment>> {
    val presenters: MutableList<PresenterField<WorkerProfileFragment>> = ArrayList(1)
    presenters.add(mPresenterBinder())
    return presenters
  }

  inner class mPresenterBinder :
    PresenterField<WorkerProfileFragment>("mPresenter", PresenterType.LOCAL, null, WorkerProfilePresenter::class.java) {
    override fun bind(target: WorkerProfileFragment, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException if a presenter of another type is passed in.
      target.mPresenter = presenter as WorkerProfilePresenter
    }

    override fun providePresenter(delegateTag: WorkerProfileFragment): MvpPresenter<*> = WorkerProfilePresenter()
  }
}
