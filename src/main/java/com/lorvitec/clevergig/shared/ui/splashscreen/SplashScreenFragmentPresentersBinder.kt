/*
 * Tells Moxy how to create and inject the fragment's single presenter. mPresenter is a local
 * presenter, built through provideSplashScreenPresenter and assigned back to the fragment's field.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SplashScreenFragment$$PresentersBinder` : PresenterBinder<SplashScreenFragment>() {
    /**
     * @return presenters container
     */
    override fun getPresenterFields(): MutableList<PresenterField<SplashScreenFragment>> {
        // Capacity 1 matches the one presenter field on the fragment.
        val result = ArrayList<PresenterField<SplashScreenFragment>>(1)
        result.add(mPresenterBinder())
        return result
    }

    inner class mPresenterBinder : PresenterField<SplashScreenFragment>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        SplashScreenPresenter::class.java
    ) {
        override fun bind(target: SplashScreenFragment, presenter: MvpPresenter<*>?) {
            // The cast relies on the presenter coming from providePresenter below; any other type
            // would throw ClassCastException.
            target.mPresenter = presenter as SplashScreenPresenter
        }

        override fun providePresenter(targetView: SplashScreenFragment): MvpPresenter<*> {
            return targetView.provideSplashScreenPresenter()
        }
    }
}
