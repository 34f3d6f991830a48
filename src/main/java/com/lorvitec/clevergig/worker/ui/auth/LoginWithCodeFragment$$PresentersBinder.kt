/*
 * Supplies the fragment's presenter to the MVP library: one field descriptor whose
 * providePresenter builds a new LoginWithCodePresenter and whose bind stores the library's
 * instance in mPresenter.
 */
package com.lorvitec.clevergig.worker.ui.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginWithCodeFragment$$PresentersBinder` : PresenterBinder<LoginWithCodeFragment>() {

    inner class mPresenterBinder : PresenterField<LoginWithCodeFragment>(
        "mPresenter", PresenterType.LOCAL, null, LoginWithCodePresenter::class.java
    ) {
        public override fun bind(target: LoginWithCodeFragment, presenter: MvpPresenter<*>) {
            // The cast expects the instance from providePresenter; any other presenter type throws
            // ClassCastException.
            target.mPresenter = presenter as LoginWithCodePresenter
        }

        public override fun providePresenter(delegateTarget: LoginWithCodeFragment): MvpPresenter<*> {
            return LoginWithCodePresenter()
        }
    }

    public override fun getPresenterFields(): MutableList<PresenterField<LoginWithCodeFragment>> {
        val presenters = ArrayList<PresenterField<LoginWithCodeFragment>>(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

}
