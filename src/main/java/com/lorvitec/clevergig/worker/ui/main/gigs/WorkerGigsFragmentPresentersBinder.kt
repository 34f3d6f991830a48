/*
 * Tells the MVP library how to create and inject this fragment's single presenter field,
 * mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerGigsFragment$$PresentersBinder` : PresenterBinder<WorkerGigsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<WorkerGigsFragment>> {

        val list = ArrayList<PresenterField<WorkerGigsFragment>>(1)
        list.add(mPresenterBinder())
        return list

    }

    /**
     * LOCAL with a null tag ties the presenter to this fragment's own delegate instead of sharing
     * it by tag.
     */
    inner class mPresenterBinder : PresenterField<WorkerGigsFragment>("mPresenter", PresenterType.LOCAL, null, WorkerGigsPresenter::class.java) {

        override fun bind(target: WorkerGigsFragment, presenter: MvpPresenter<*>) {

            target.mPresenter = presenter as WorkerGigsPresenter

        }

        override fun providePresenter(delegateTarget: WorkerGigsFragment): MvpPresenter<*> =
                WorkerGigsPresenter()

    }

}
