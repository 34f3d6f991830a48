/*
 * Connects LoginFragment's mPresenter field to Moxy. It reports a single presenter field, and that
 * field's binder both creates a new LoginPresenter and assigns a presenter to the fragment.
 */
package com.lorvitec.clevergig.shared.ui.authorize

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

public class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {
    
    override fun getPresenterFields(): List<PresenterField<LoginFragment>> {
        val presenterFields = ArrayList<PresenterField<LoginFragment>>(1)
        presenterFields.add(mPresenterBinder())
        return presenterFields
    }
    
    /**
     * The LOCAL type with a null tag keeps a separate presenter for each fragment rather than
     * sharing one under a global tag.
     */
    public inner class mPresenterBinder : PresenterField<LoginFragment>(
            /* fieldName */ "mPresenter",
            /* type */ PresenterType.LOCAL,
            /* tag */ null,
            /* presenterClass */ LoginPresenter::class.java
    ) {
        
        override fun bind(delegated: LoginFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of any other type is passed in.
            delegated.mPresenter = presenter as LoginPresenter
        }
        
        override fun providePresenter(delegated: LoginFragment): MvpPresenter<*> {
            return LoginPresenter()
        }
    }
}
