/*
 * Supplies the agenda presenter's view state: each getViewState call returns a new
 * WorkerAgendaView$$State.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `WorkerAgendaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerAgendaView$$State`()
    }
}
