/*
 * Screen contract that adds, on top of BaseMvpView, one call for showing the selectable gig
 * statuses.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.GigStatus

interface ManagerSelectStatusView : BaseMvpView {
    fun showStatuses(statuses: List<GigStatus>)
}
