/*
 * Tells the MVP library that WorkerSelectRoleActivity has a single presenter field, mPresenter, of
 * LOCAL type with no tag. When the library needs a presenter it calls providePresenter here, which
 * delegates to the activity's own providePresenter so the intent's role ids reach the constructor;
 * bind then casts the instance and assigns it to mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WorkerSelectRoleActivity$$PresentersBinder` : PresenterBinder<WorkerSelectRoleActivity>() {

    override fun getPresenterFields(): List<PresenterField<WorkerSelectRoleActivity>> {
        val list = ArrayList<PresenterField<WorkerSelectRoleActivity>>(1)
        list.add(mPresenterBinder())
        return list
    }

    open inner class mPresenterBinder : PresenterField<WorkerSelectRoleActivity>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        WorkerSelectRolePresenter::class.java
    ) {

        override fun bind(
            target: WorkerSelectRoleActivity,
            presenter: MvpPresenter<*>
        ) {
            target.mPresenter = presenter as WorkerSelectRolePresenter
        }

        override fun providePresenter(delegated: WorkerSelectRoleActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
