/*
 * Tells Moxy how to create and assign WorkerAgencyFragment's single presenter field. The presenter
 * is local to the fragment and has no tag. It is built by the fragment's own providePresenter and
 * written back into mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerAgencyFragment$$PresentersBinder` : PresenterBinder<WorkerAgencyFragment>() {
    
    override fun getPresenterFields(): MutableList<PresenterField<WorkerAgencyFragment>> {
        val presenters = ArrayList<PresenterField<WorkerAgencyFragment>>(1)

        presenters.add(mPresenterBinder())

        return presenters
    }

    
    inner class mPresenterBinder : PresenterField<WorkerAgencyFragment>(
        "mPresenter",
    PresenterType.LOCAL,
    null,
    WorkerAgencyPresenter::class.java) {
        
        override fun bind(target: WorkerAgencyFragment, presenter: MvpPresenter<*>?) {
            // The cast matches the type produced by providePresenter below, which returns a
            // WorkerAgencyPresenter.
            target.mPresenter = presenter as WorkerAgencyPresenter
        }

        
        override fun providePresenter(delegateTagHolder: WorkerAgencyFragment): MvpPresenter<*> {
            return delegateTagHolder.providePresenter()
        }
    }
    
}
