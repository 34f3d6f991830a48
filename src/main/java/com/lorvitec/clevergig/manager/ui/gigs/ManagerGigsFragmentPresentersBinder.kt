/*
 * Links the fragment's mPresenter field to Moxy. getPresenterFields reports that one field,
 * providePresenter creates a new ManagerGigsPresenter, and bind casts the presenter and assigns it
 * to the fragment.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerGigsFragment$$PresentersBinder` : PresenterBinder<ManagerGigsFragment>() {

    override fun getPresenterFields() = ArrayList<PresenterField<ManagerGigsFragment>>(1).apply {
        add(mPresenterBinder())
    }

    inner class mPresenterBinder
        : PresenterField<ManagerGigsFragment>("mPresenter", PresenterType.LOCAL, null, ManagerGigsPresenter::class.java) {

        override fun bind(fragment: ManagerGigsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter handed in is not a
            // ManagerGigsPresenter.
            fragment.mPresenter = presenter as ManagerGigsPresenter
        }

        override fun providePresenter(fragment: ManagerGigsFragment): MvpPresenter<*> {
            return ManagerGigsPresenter()
        }
    }
}
