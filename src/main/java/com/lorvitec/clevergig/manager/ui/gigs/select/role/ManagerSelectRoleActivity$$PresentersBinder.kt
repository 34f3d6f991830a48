/*
 * Tells the MVP library how to fill ManagerSelectRoleActivity.mPresenter. The single field entry
 * is registered as a local presenter with no tag, is created through the activity's
 * providePresenter(), and is written back into the field by bind.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerSelectRoleActivity$$PresentersBinder` : PresenterBinder<ManagerSelectRoleActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<ManagerSelectRoleActivity>> {
        return mutableListOf(mPresenterBinder())
    }

    inner class mPresenterBinder : PresenterField<ManagerSelectRoleActivity>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        ManagerSelectRolePresenter::class.java
    ) {
        override fun bind(target: ManagerSelectRoleActivity, presenter: MvpPresenter<*>) {
            // The cast expects the instance built by providePresenter, which is always a
            // ManagerSelectRolePresenter.
            target.mPresenter = presenter as ManagerSelectRolePresenter
        }

        override fun providePresenter(delegateTarget: ManagerSelectRoleActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

}
