/*
 * Describes this fragment's single presenter field to the MVP library as a local presenter of type
 * WorkerOpenGigsPresenter. The library calls providePresenter to create a new instance and bind to
 * store it in mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerOpenGigsFragment$$PresentersBinder`: PresenterBinder<WorkerOpenGigsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerOpenGigsFragment>> = mutableListOf<PresenterField<WorkerOpenGigsFragment>>().apply {
        add(mPresenterBinder())
    }

    inner class mPresenterBinder: PresenterField<WorkerOpenGigsFragment>("mPresenter", PresenterType.LOCAL, null, WorkerOpenGigsPresenter::class.java) {
        /**
         * The cast throws ClassCastException if the library hands over a presenter of a different
         * type.
         */
        override fun bind(target: WorkerOpenGigsFragment, presenter: MvpPresenter<*>) { target.mPresenter = presenter as WorkerOpenGigsPresenter }
        override fun providePresenter(delegateTag: WorkerOpenGigsFragment): MvpPresenter<*> = WorkerOpenGigsPresenter()
    }
}
