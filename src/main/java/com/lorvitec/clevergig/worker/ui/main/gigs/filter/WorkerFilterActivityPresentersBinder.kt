/*
 * Connects WorkerFilterActivity to its presenter for Moxy. Its single PresenterField creates the
 * presenter through the activity's providePresenter and writes that instance into the activity's
 * mPresenter field.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerFilterActivity$$PresentersBinder` : PresenterBinder<WorkerFilterActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<WorkerFilterActivity>> {
        val list = ArrayList<PresenterField<WorkerFilterActivity>>(1)
        list.add(mPresenterBinder())
        return list
    }

    /**
     * Registers the mPresenter field as a LOCAL presenter with no tag, typed as
     * WorkerFilterPresenter, so it belongs to this activity and is not shared with other views.
     */
    inner class mPresenterBinder :
        PresenterField<WorkerFilterActivity>("mPresenter", PresenterType.LOCAL, null, WorkerFilterPresenter::class.java) {
        override fun bind(workerFilterActivity: WorkerFilterActivity, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes the presenter it built for this field.
            val currentPresenter = presenter as WorkerFilterPresenter
            workerFilterActivity.mPresenter = currentPresenter
        }

        override fun providePresenter(workerFilterActivity: WorkerFilterActivity): MvpPresenter<*> {
            return workerFilterActivity.providePresenter()
        }
    }
}
