/*
 * Tells the MVP library how to supply the fragment's presenter. It declares one field, mPresenter,
 * as LOCAL with no tag. providePresenter builds a new WorkerAgenciesPresenter, and bind casts it
 * and stores it in the fragment's lateinit field.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerAgenciesFragment$$PresentersBinder` : PresenterBinder<WorkerAgenciesFragment>() {

    override fun getPresenterFields(): List<PresenterField<WorkerAgenciesFragment>> {
        return arrayListOf(mPresenterBinder())
    }

    inner class mPresenterBinder : PresenterField<WorkerAgenciesFragment>(
            "mPresenter",
            PresenterType.LOCAL,
            null,
            WorkerAgenciesPresenter::class.java) {

        override fun bind(target: WorkerAgenciesFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever creates a WorkerAgenciesPresenter.
            target.mPresenter = presenter as WorkerAgenciesPresenter
        }

        override fun providePresenter(delegateTag: WorkerAgenciesFragment): MvpPresenter<*> {
            return WorkerAgenciesPresenter()
        }
    }
}
