/*
 * Declares the organization-picker screen contract; showOrganizations uses AddToEndStrategy, so
 * each list sent is queued and replayed in order to any view attached later.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Organization

interface WorkerSelectOrganizationsView: BaseMvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun showOrganizations(organizations: List<Organization>)
}
