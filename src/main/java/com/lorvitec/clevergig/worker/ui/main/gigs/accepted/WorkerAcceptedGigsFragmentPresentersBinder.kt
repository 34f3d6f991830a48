/*
 * Tells Moxy how to create WorkerAcceptedGigsPresenter and store it in the fragment's mPresenter
 * field. The field list holds one entry, which is both the factory and the assignment.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerAcceptedGigsFragment$$PresentersBinder` : PresenterBinder<WorkerAcceptedGigsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerAcceptedGigsFragment>> {
        val list: ArrayList<PresenterField<WorkerAcceptedGigsFragment>> =
            ArrayList<PresenterField<WorkerAcceptedGigsFragment>>(1)
        list.add(mPresenterBinder())
        return list
    }

    /**
     * Targets the field named "mPresenter" with a LOCAL presenter type and a null tag.
     */
    inner class mPresenterBinder : PresenterField<WorkerAcceptedGigsFragment>(
        "mPresenter",
        PresenterType.LOCAL, null,
        WorkerAcceptedGigsPresenter::class.java
    ) {
        override fun bind(
            target: WorkerAcceptedGigsFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast matches the type created by providePresenter below.
            target.mPresenter = presenter as WorkerAcceptedGigsPresenter
        }

        /**
         * Builds a new presenter with no arguments when Moxy needs one for this fragment.
         */
        override fun providePresenter(objectPresenter: WorkerAcceptedGigsFragment): MvpPresenter<*> {
            return WorkerAcceptedGigsPresenter()
        }
    }

}
