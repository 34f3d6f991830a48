/*
 * Tells the MVP library how to create and inject the one presenter of
 * ManagerSelectOrganizationsActivity. getPresenterFields lists a single field: its
 * providePresenter builds the presenter through the activity, and its bind stores the result in
 * mPresenter.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerSelectOrganizationsActivity$$PresentersBinder` : PresenterBinder<ManagerSelectOrganizationsActivity>() {

    override fun getPresenterFields(): List<PresenterField<ManagerSelectOrganizationsActivity>> {
        val presenters: java.util.ArrayList<PresenterField<ManagerSelectOrganizationsActivity>> = ArrayList(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

    /**
     * LOCAL with a null id keeps the presenter tied to this activity. bind writes
     * target.mPresenter directly, so that property has to stay reachable from this class.
     */
    inner class mPresenterBinder : PresenterField<ManagerSelectOrganizationsActivity>("mPresenter", PresenterType.LOCAL, null, ManagerSelectOrganizationsPresenter::class.java) {
        override fun bind(target: ManagerSelectOrganizationsActivity, presenter: MvpPresenter<*>) {
            target.mPresenter = (presenter as ManagerSelectOrganizationsPresenter)
        }

        override fun providePresenter(delegated: ManagerSelectOrganizationsActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
