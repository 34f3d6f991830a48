/*
 * Tells Moxy which presenter field WorkerMainActivity has and how to fill it: one local presenter,
 * created new and cast into mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Binds the local presenter of [WorkerMainActivity] to its mPresenter field.
 */

class `WorkerMainActivity$$PresentersBinder` : PresenterBinder<WorkerMainActivity>() {
    /**
     * Returns a list with one entry, the binder for mPresenter.
     */
    override fun getPresenterFields(): List<PresenterField<WorkerMainActivity>> {
        val presenters: MutableList<PresenterField<WorkerMainActivity>> = ArrayList(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

    inner class mPresenterBinder : PresenterField<WorkerMainActivity>(
            "mPresenter",
            PresenterType.LOCAL,
            null,
            WorkerMainActivityPresenter::class.java) {

        override fun bind(target: WorkerMainActivity, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as WorkerMainActivityPresenter
        }

        /**
         * Creates a new presenter each time Moxy asks for one; bind then assigns it, and its cast
         * throws ClassCastException for any other presenter type.
         */
        override fun providePresenter(delegateTarget: WorkerMainActivity): MvpPresenter<*> {
            return WorkerMainActivityPresenter()
        }
    }
}
