/*
 * Returns a new TimeOffView$$State each time getViewState is called, as the view state that Moxy
 * uses for TimeOffPresenter.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TimeOffPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> = `TimeOffView$$State`()
}
