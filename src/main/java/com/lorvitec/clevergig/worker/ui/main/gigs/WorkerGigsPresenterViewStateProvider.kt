/*
 * Creates the WorkerGigsView state object that serves as WorkerGigsPresenter's viewState.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WorkerGigsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `WorkerGigsView$$State`()

}
