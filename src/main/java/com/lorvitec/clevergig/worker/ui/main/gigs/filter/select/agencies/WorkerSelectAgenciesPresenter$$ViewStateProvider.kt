/*
 * Supplies the view state the MVP library puts between WorkerSelectAgenciesPresenter and its views
 * to record and replay view commands.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerSelectAgenciesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WorkerSelectAgenciesView$$State`()
}
