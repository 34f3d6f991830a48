/*
 * Lets Moxy create and attach the activity's presenter. It declares one field, mPresenter, of
 * LOCAL type with no tag. providePresenter builds a new ManagerCreateGigPresenter, and bind stores
 * it into the activity's field.
 */
package com.lorvitec.clevergig.manager.ui.gigs.create

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerCreateGigActivity$$PresentersBinder` : PresenterBinder<ManagerCreateGigActivity>() {
    override fun getPresenterFields(): List<PresenterField<ManagerCreateGigActivity>> {
        return listOf(
            mPresenterBinder()
        )
    }

    inner class mPresenterBinder : PresenterField<ManagerCreateGigActivity>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        ManagerCreateGigPresenter::class.java
    ) {
        override fun bind(delegated: ManagerCreateGigActivity?, presenter: MvpPresenter<*>?) {
            // The activity must be non-null, and the presenter must be a
            // ManagerCreateGigPresenter, or the cast throws.
            delegated!!.mPresenter = presenter as ManagerCreateGigPresenter
        }

        override fun providePresenter(delegated: ManagerCreateGigActivity?): MvpPresenter<*> {
            return ManagerCreateGigPresenter()
        }
    }
}
