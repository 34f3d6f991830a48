/*
 * Tells the MVP library how to create this activity's single presenter and where to put it: the
 * library gets a presenter from mPresenterBinder.providePresenter and hands it back through bind.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerSelectAgenciesActivity$$PresentersBinder` : PresenterBinder<WorkerSelectAgenciesActivity>() {
    override fun getPresenterFields() = mutableListOf<PresenterField<WorkerSelectAgenciesActivity>>().apply {
        add(mPresenterBinder())
    }

    inner class mPresenterBinder : PresenterField<WorkerSelectAgenciesActivity>("mPresenter", PresenterType.LOCAL, null, WorkerSelectAgenciesPresenter::class.java) {
        /**
         * The cast relies on the presenter coming from providePresenter, which returns the
         * activity's WorkerSelectAgenciesPresenter.
         */
        override fun bind(target: WorkerSelectAgenciesActivity, presenter: MvpPresenter<*>)  { target.mPresenter = presenter as WorkerSelectAgenciesPresenter }
        override fun providePresenter(delegated: WorkerSelectAgenciesActivity) = delegated.providePresenter()
    }
}
