/*
 * Tells the MVP library how to fill the fragment's mPresenter field: getPresenterFields returns
 * one field descriptor, whose providePresenter builds a new WorkerAppliedGigsPresenter and whose
 * bind assigns the presenter it is handed back to the fragment. PresenterType.LOCAL with a null
 * tag asks for a presenter tied to this one fragment.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/*
 * Generated code
 */

class `WorkerAppliedGigsFragment$$PresentersBinder` : PresenterBinder<WorkerAppliedGigsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerAppliedGigsFragment>> {
        return arrayListOf<PresenterField<WorkerAppliedGigsFragment>>(
                mPresenterBinder()
        )
    }

    inner class mPresenterBinder : PresenterField<WorkerAppliedGigsFragment>(
            "mPresenter",
            PresenterType.LOCAL,
            null,
            WorkerAppliedGigsPresenter::class.java
    ) {

        override fun bind(target: WorkerAppliedGigsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below creates exactly this type.
            target.mPresenter = presenter as WorkerAppliedGigsPresenter
        }

        override fun providePresenter(delegateProvider: WorkerAppliedGigsFragment): MvpPresenter<*> {
            return WorkerAppliedGigsPresenter()
        }
    }
}
