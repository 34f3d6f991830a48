/*
 * Screen contract for picking organizations: on top of BaseMvpView's methods, it receives the list
 * to display.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Organization

interface ManagerSelectOrganizationsView : BaseMvpView {

    fun showOrganizations(organizations: List<Organization>)
}
