/*
 * Connects ManagerFilterActivity's mPresenter field to Moxy. It lists one presenter field, creates
 * that presenter through the activity's providePresenter, and assigns it back into mPresenter.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManagerFilterActivity$$PresentersBinder` : PresenterBinder<ManagerFilterActivity>() {
    
    override fun getPresenterFields(): MutableList<PresenterField<ManagerFilterActivity>> {
        return (ArrayList<PresenterField<ManagerFilterActivity>>(1).apply {
            add(mPresenterBinder())
        })
    }
    /**
     * PresenterType.LOCAL with no tag keeps the presenter scoped to this activity rather than
     * shared. The cast in bind throws if a presenter of another class is supplied.
     */
    inner class mPresenterBinder : PresenterField<ManagerFilterActivity>(
        "mPresenter", PresenterType.LOCAL, null, ManagerFilterPresenter::class.java){
        override fun bind(activity: ManagerFilterActivity, presenter: MvpPresenter<*>?) {
            activity.mPresenter = presenter as ManagerFilterPresenter
        }
        
        override fun providePresenter(activity: ManagerFilterActivity): MvpPresenter<*> = 
            activity.providePresenter()
        
    }
}
