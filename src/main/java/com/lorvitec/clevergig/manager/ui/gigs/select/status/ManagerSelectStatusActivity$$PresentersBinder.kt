/*
 * Tells Moxy how to fill ManagerSelectStatusActivity's one presenter field. That field,
 * mPresenter, is LOCAL with a null tag. Its presenter is created by calling the activity's
 * providePresenter and is assigned back with a cast to ManagerSelectStatusPresenter.
 * getPresenterFields returns a one-item list holding a new binder on each call.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `ManagerSelectStatusActivity$$PresentersBinder` : PresenterBinder<ManagerSelectStatusActivity>() {
    inner class mPresenterBinder : PresenterField<ManagerSelectStatusActivity>("mPresenter", PresenterType.LOCAL, null, ManagerSelectStatusPresenter::class.java) {
        override fun bind(activity: ManagerSelectStatusActivity, presenter: MvpPresenter<*>) {
            activity.mPresenter = presenter as ManagerSelectStatusPresenter
        }

        override fun providePresenter(activity: ManagerSelectStatusActivity): MvpPresenter<*> {
            return activity.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<ManagerSelectStatusActivity>> {
        val list = ArrayList<PresenterField<ManagerSelectStatusActivity>>(1)
        list.add(mPresenterBinder())
        return list
    }
}
