/*
 * Connects the activity's mPresenter field to the MVP library. getPresenterFields reports a single
 * local presenter field with no tag. The library calls providePresenter on that field to obtain a
 * presenter from the activity's factory method, then calls bind to assign it to the activity.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerSelectLocationActivity$$PresentersBinder` : PresenterBinder<ManagerSelectLocationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ManagerSelectLocationActivity>> {
        // The capacity of 1 matches the single presenter field that is added.
        val presenters = ArrayList<PresenterField<ManagerSelectLocationActivity>>(1)

        mPresenterBinder().apply {
            presenters.add(this)
        }

        return presenters
    }

    inner class mPresenterBinder : PresenterField<ManagerSelectLocationActivity>(
        "mPresenter", PresenterType.LOCAL, null, ManagerSelectLocationPresenter::class.java) {

        override fun bind(target: ManagerSelectLocationActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with the ManagerSelectLocationPresenter
            // class, so the library supplies that type.
            target.mPresenter = presenter as ManagerSelectLocationPresenter
        }

        override fun providePresenter(delegateTarget: ManagerSelectLocationActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
