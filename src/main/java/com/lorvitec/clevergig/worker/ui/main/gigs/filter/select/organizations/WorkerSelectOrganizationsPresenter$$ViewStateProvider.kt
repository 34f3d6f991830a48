/*
 * Supplies the view state through which this presenter's calls, such as showLoading and
 * showOrganizations, reach the activity.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name.
class `WorkerSelectOrganizationsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WorkerSelectOrganizationsView$$State`()
    }
}
