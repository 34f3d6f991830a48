/*
 * Tells the Moxy MVP library how to create and attach the one presenter of ManagerEditGigActivity.
 * getPresenterFields returns a single LOCAL field descriptor with a null tag. Its providePresenter
 * asks the activity to build the presenter, and bind casts the result and stores it in mPresenter.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerEditGigActivity$$PresentersBinder` : PresenterBinder<ManagerEditGigActivity>() {
    inner class mPresenterBinder :
            PresenterField<ManagerEditGigActivity>(
                    "mPresenter",
                    PresenterType.LOCAL,
                    null,
                    ManagerEditGigPresenter::class.java) {

        override fun bind(target: ManagerEditGigActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if anything other than a ManagerEditGigPresenter
            // is passed in.
            target.mPresenter = presenter as ManagerEditGigPresenter
        }

        override fun providePresenter(delegated: ManagerEditGigActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<ManagerEditGigActivity>> {
        val presenters = ArrayList<PresenterField<ManagerEditGigActivity>>(1)
        presenters.add(mPresenterBinder())
        return presenters
    }
}
