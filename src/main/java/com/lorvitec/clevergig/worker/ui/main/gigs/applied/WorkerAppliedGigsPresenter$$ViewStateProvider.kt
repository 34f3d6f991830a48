/*
 * Gives the presenter its view state: every call creates a new WorkerAppliedGigsView$$State, and
 * the presenter's viewState commands pass through it.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/*
 * Generated code
 */

class `WorkerAppliedGigsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerAppliedGigsView$$State`()
    }
}
