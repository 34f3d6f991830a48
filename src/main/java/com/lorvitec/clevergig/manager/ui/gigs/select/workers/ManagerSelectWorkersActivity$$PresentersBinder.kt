/*
 * Registers the activity's single presenter with the MVP library. getPresenterFields returns one
 * PresenterField, which describes the field named mPresenter as a LOCAL presenter of type
 * ManagerSelectWorkersPresenter. The library gets the instance from the activity's own
 * providePresenter, and bind writes that instance back into the activity's field.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerSelectWorkersActivity$$PresentersBinder` :
    PresenterBinder<ManagerSelectWorkersActivity>() {


    override fun getPresenterFields(): List<PresenterField<ManagerSelectWorkersActivity>> {
        val presenters = ArrayList<PresenterField<ManagerSelectWorkersActivity>>(1)

        val mPresenterBinder = mPresenterBinder()
        presenters.add(mPresenterBinder)

        return presenters
    }

    inner class mPresenterBinder : PresenterField<ManagerSelectWorkersActivity>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        ManagerSelectWorkersPresenter::class.java
    ) {


        override fun bind(
            activity: ManagerSelectWorkersActivity,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because providePresenter for this field only ever returns a
            // ManagerSelectWorkersPresenter.
            activity.mPresenter = presenter as ManagerSelectWorkersPresenter
        }

        override fun providePresenter(activity: ManagerSelectWorkersActivity) =
            activity.providePresenter()
    }
}
