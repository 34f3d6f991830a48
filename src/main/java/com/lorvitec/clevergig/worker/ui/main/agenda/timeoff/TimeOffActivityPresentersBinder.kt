/*
 * Connects TimeOffActivity to the MVP library through one presenter field, named "presenter",
 * LOCAL and untagged. The library gets the instance from the activity's providePresenter, and bind
 * casts it back to TimeOffPresenter to store it. The field name string must match the activity's
 * property.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TimeOffActivity$$PresentersBinder` : PresenterBinder<TimeOffActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<TimeOffActivity>> =
        mutableListOf(presenterBinder())

    inner class presenterBinder :
        PresenterField<TimeOffActivity>("presenter", PresenterType.LOCAL, null, TimeOffPresenter::class.java) {
        override fun bind(target: TimeOffActivity, mvpPresenter: MvpPresenter<*>?) {
            target.presenter = mvpPresenter as TimeOffPresenter
        }

        override fun providePresenter(target: TimeOffActivity): MvpPresenter<*> =
            target.providePresenter()
    }
}
