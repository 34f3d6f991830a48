/*
 * Tells Moxy how to create and inject the activity's one presenter field: getPresenterFields lists
 * a single LOCAL binding, providePresenter builds a new ManagerMainActivityPresenter, and bind
 * assigns the instance Moxy returns to mPresenter.
 */
package com.lorvitec.clevergig.manager.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerMainActivity$$PresentersBinder` : PresenterBinder<ManagerMainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<ManagerMainActivity>> {
        return mutableListOf<PresenterField<ManagerMainActivity>>().also {
            it.add(mPresenterBinder())
        }
    }

    inner class mPresenterBinder : PresenterField<ManagerMainActivity>(
            "mPresenter", PresenterType.LOCAL, null, ManagerMainActivityPresenter::class.java) {
        override fun bind(delegated: ManagerMainActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy passes null or a presenter of another type.
            delegated.mPresenter = presenter as ManagerMainActivityPresenter
        }

        override fun providePresenter(delegated: ManagerMainActivity): MvpPresenter<*> {
            return ManagerMainActivityPresenter()
        }
    }

}
