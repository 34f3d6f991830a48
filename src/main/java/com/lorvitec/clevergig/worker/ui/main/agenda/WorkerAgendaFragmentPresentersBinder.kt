/*
 * Tells Moxy how to fill the fragment's presenter field: it declares one local presenter, which
 * providePresenter creates new and bind assigns to mPresenter after casting it to the concrete
 * type.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerAgendaFragment$$PresentersBinder` : PresenterBinder<WorkerAgendaFragment>() {
    override fun getPresenterFields(): List<PresenterField<WorkerAgendaFragment>> =
            listOf(mPresenterBinder())

    inner class mPresenterBinder :
            PresenterField<WorkerAgendaFragment>(
                    "mPresenter",
                    PresenterType.LOCAL,
                    null,
                    WorkerAgendaPresenter::class.java
            ) {
        override fun bind(target: WorkerAgendaFragment, presenter: MvpPresenter<*>) {
            // The cast expects the concrete presenter type that providePresenter below creates.
            target.mPresenter = presenter as WorkerAgendaPresenter
        }

        override fun providePresenter(delegateTarget: WorkerAgendaFragment): MvpPresenter<*> =
                WorkerAgendaPresenter()
    }
}
