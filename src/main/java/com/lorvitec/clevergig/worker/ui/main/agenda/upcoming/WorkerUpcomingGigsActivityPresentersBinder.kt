/*
 * Connects the activity's mPresenter field to the presenter framework. getPresenterFields lists
 * one field description. Its providePresenter creates the presenter through the activity, and its
 * bind stores that presenter back into the field.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `WorkerUpcomingGigsActivity$$PresentersBinder` : PresenterBinder<WorkerUpcomingGigsActivity>() {
    override fun getPresenterFields(): List<PresenterField<WorkerUpcomingGigsActivity>> {
        val list = ArrayList<PresenterField<WorkerUpcomingGigsActivity>>(1)
        list.add(mPresenterBinder())
        return list
    }

    inner class mPresenterBinder :
        PresenterField<WorkerUpcomingGigsActivity>("mPresenter", PresenterType.LOCAL, null, WorkerUpcomingGigsPresenter::class.java) {

        override fun bind(target: WorkerUpcomingGigsActivity, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class declared above.
            target.mPresenter = presenter as WorkerUpcomingGigsPresenter
        }

        override fun providePresenter(target: WorkerUpcomingGigsActivity): MvpPresenter<*> {
            // Delegates to the activity, so the created presenter gets the start and end dates
            // from the intent.
            return target.providePresenter()
        }
    }
}
