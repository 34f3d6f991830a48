/*
 * Tells Moxy how to fill ForgotPasswordFragment's presenter: getPresenterFields lists one field
 * description, which creates a ForgotPasswordPresenter when one is needed and assigns it to
 * mPresenter through bind.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ForgotPasswordFragment$$PresentersBinder` : PresenterBinder<ForgotPasswordFragment>() {
    /**
     * @return list of @InjectPresenter presenters of class target
     */
    override fun getPresenterFields(): List<PresenterField<ForgotPasswordFragment>> {
        // Capacity 1 matches the single field it holds.
        val presenters = ArrayList<PresenterField<ForgotPasswordFragment>>(1)

        presenters.add(mPresenterBinder())

        return presenters
    }

    inner class mPresenterBinder : PresenterField<ForgotPasswordFragment>(
            "mPresenter", PresenterType.LOCAL, null, ForgotPasswordPresenter::class.java
    ) {
        override fun bind(target: ForgotPasswordFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another type is passed.
            target.mPresenter = presenter as ForgotPasswordPresenter
        }

        override fun providePresenter(delegated: ForgotPasswordFragment): MvpPresenter<*> {
            // Builds a fresh presenter with no arguments on each call.
            return ForgotPasswordPresenter()
        }
    }
}
