/*
 * Connects LoginWithEmailFragment to its presenter. The MVP library reads the single presenter
 * field listed here, asks providePresenter to build a LoginWithEmailPresenter, and then calls bind
 * to store that presenter in the fragment's mPresenter property.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginWithEmailFragment$$PresentersBinder` : PresenterBinder<LoginWithEmailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LoginWithEmailFragment>> {
        val list = ArrayList<PresenterField<LoginWithEmailFragment>>(1)
        list.add(this.mPresenterBinder())
        return list
    }

    /**
     * Describes the presenter field named "mPresenter". It is LOCAL with a null tag, so the
     * presenter belongs to this fragment's own delegate and is not shared with other views by tag.
     */
    inner class mPresenterBinder :
        PresenterField<LoginWithEmailFragment>("mPresenter", PresenterType.LOCAL, null as String?, LoginWithEmailPresenter::class.java) {
        override fun bind(target: LoginWithEmailFragment, presenter: MvpPresenter<*>) {
            // The cast cannot fail for presenters built by providePresenter below, which always
            // returns a LoginWithEmailPresenter.
            target.mPresenter = presenter as LoginWithEmailPresenter
        }

        override fun providePresenter(delegated: LoginWithEmailFragment): MvpPresenter<*> {
            return LoginWithEmailPresenter()
        }
    }
}
