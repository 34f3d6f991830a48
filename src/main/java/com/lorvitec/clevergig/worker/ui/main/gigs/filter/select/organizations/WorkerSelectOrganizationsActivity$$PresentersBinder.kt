/*
 * Tells Moxy how to fill the activity's mPresenter field. It lists one presenter field, has the
 * activity's own provider method create the presenter, and then assigns the created instance back
 * to the field.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy finds this binder by its class name.
class `WorkerSelectOrganizationsActivity$$PresentersBinder` : PresenterBinder<WorkerSelectOrganizationsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<WorkerSelectOrganizationsActivity>> {
        return mutableListOf<PresenterField<WorkerSelectOrganizationsActivity>>(mPresenterBinder())
    }


    /**
     * The field is registered as a LOCAL presenter with no tag and is keyed by the presenter
     * class.
     */
    inner class mPresenterBinder : PresenterField<WorkerSelectOrganizationsActivity>(
        "mPresenter",
        PresenterType.LOCAL, null, WorkerSelectOrganizationsPresenter::class.java) {

        override fun bind(target: WorkerSelectOrganizationsActivity, presenter: MvpPresenter<*>) {
            // This cast holds because providePresenter returns this same presenter type.
            target.mPresenter = presenter as WorkerSelectOrganizationsPresenter
        }

        override fun providePresenter(delegated: WorkerSelectOrganizationsActivity): MvpPresenter<*> = delegated.providePresenter()
    }
}
