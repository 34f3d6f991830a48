/*
 * Defines what the worker gig filter screen must support. Each criterion (start date, end date,
 * organizations, agencies, roles) has a call that opens its selection, one that shows the chosen
 * value as text and one that clears it. applyFilters then hands the whole selection back at once.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

/**
 * Extends BaseMvpView, which supplies showLoading, hideLoading, both showError overloads and
 * showUpdateAvailableDialog; the state class forwards these too.
 */
interface WorkerFilterView : BaseMvpView {

    fun showSelectDateFrom(currentYear : Int, currentMonth : Int, currentDayOfMonth : Int)

    fun showDateFromSelected(dateFrom: String)
    fun clearSelectedDateFrom()

    fun showSelectDateTo(currentYear : Int, currentMonth : Int, currentDayOfMonth : Int)

    fun showDateToSelected(dateTo: String)
    fun clearSelectedDateTo()

    /**
     * The already selected ids are passed along with the request code, and the array is nullable.
     */
    fun showSelectOrganizations(requestCode : Int, selectedOrganizationsIds: IntArray?)

    fun showOrganizationsSelected(organizations: String)
    fun clearSelectedOrganizations()

    fun showSelectAgencies(requestCode : Int, selectedAgenciesIds: IntArray?)

    fun showAgenciesSelected(agencies: String)
    fun clearSelectedAgencies()

    /**
     * organizationIds and the already selected role ids may be null.
     */
    fun showSelectRoles(requestCode: Int, organizationIds: IntArray?, selectedRolesIds: IntArray?)

    fun showRolesSelected(roles: String)
    fun clearSelectedRoles()

    /**
     * Any of the dates, id arrays and titles may be null.
     */
    fun applyFilters(
        startDate: String?,
        finishDate: String?,
        organizationsIds: IntArray?,
        organizationTitle: String?,
        agenciesIds: IntArray?,
        agenciesTitle: String?,
        roleIds: IntArray?,
        roleTitle: String?,
    )


}
