/*
 * Tells the MVP library how to build and attach this activity's presenter. getPresenterFields
 * hands over one field descriptor; the library calls its providePresenter to get an instance from
 * the activity, then bind to store that instance in the activity's mPresenter field.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerGigDetailActivity$$PresentersBinder` :
    PresenterBinder<ManagerGigDetailActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ManagerGigDetailActivity>> =
            mutableListOf(mPresenterBinder())

    /**
     * Describes the single presenter field: its name, LOCAL type, null tag and the concrete
     * ManagerGigDetailPresenter class the library should manage.
     */
    inner class mPresenterBinder : PresenterField<ManagerGigDetailActivity>(
            "mPresenter",
            PresenterType.LOCAL,
            null,
            ManagerGigDetailPresenter::class.java
    ) {

        override fun bind(
                target: ManagerGigDetailActivity,
                presenter: MvpPresenter<*>?
        ) {
            // The library passes the presenter as MvpPresenter<*>, so it is cast back to the
            // concrete type that the field requires.
            target.mPresenter = presenter as ManagerGigDetailPresenter
        }

        override fun providePresenter(
                delegated: ManagerGigDetailActivity
        ): MvpPresenter<*> = delegated.providePresenter()
    }

}
