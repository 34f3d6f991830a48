/*
 * Declares what the gig filter screen must offer: for dates, statuses, organizations, roles,
 * workers and locations a caller can open a picker, show the picked summary or clear it, and
 * applyFilters hands over every chosen value in one call. It extends BaseMvpView, so loading,
 * error and update-dialog calls come with it.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.SelectedWorker

interface ManagerFilterView : BaseMvpView {

    fun showSelectDateFrom(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int)

    fun showDateFromSelected(dateFrom: String)

    fun clearSelectedDateFrom()

    fun showSelectDateTo(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int)

    fun showDateToSelected(dateTo: String)

    fun clearSelectedDateTo()

    fun showSelectStatuses(requestCode: Int, selectedStatusesIds: Array<String>?)

    fun showStatusesSelected(statuses: String)

    fun clearSelectedStatuses()

    fun showSelectOrganizations(requestCode: Int, selectedOrganizationsIds: IntArray?)

    fun showOrganizationsSelected(organizations: String)

    fun clearSelectedOrganizations()

    /**
     * The roles, workers and locations pickers also receive the chosen organization ids, and the
     * workers picker receives the role ids as well, so these pickers take earlier picks as input.
     */
    fun showSelectRoles(requestCode: Int, organizationIds: IntArray?, selectedRolesIds: IntArray?)

    fun showRolesSelected(roles: String)

    fun clearSelectedRoles()

    fun showSelectWorkers(requestCode: Int, organizationIds: IntArray?, roleIds: IntArray?, selectedWorkersIds: IntArray?)

    /**
     * The other *Selected calls each take one display string, but workers arrive as a list of
     * SelectedWorker.
     */
    fun showWorkersSelected(selectedWorkers: MutableList<SelectedWorker>)

    fun clearSelectedWorkers()

    fun showSelectLocations(requestCode: Int, organizationIds: IntArray?, selectedLocationsIds: IntArray?)

    fun showLocationsSelected(addresses: String)

    fun clearSelectedLocations()

    /**
     * Every argument may be null.
     */
    fun applyFilters(
        startDate: String?,
        finishDate: String?,
        organizationsIds: IntArray?,
        locationIds: IntArray?,
        roleIds: IntArray?,
        workerIds: IntArray?,
        statuses: Array<String>?,
        organizationTitle: String?,
        roleTitle: String?,
        locationTitle: String?,
        statusTitle: String?,
        selectedWorkersSize: Int?,
        selectedWorkersFullNames: Array<String>?,
        selectedWorkersColors: Array<String>?,
        selectedWorkersPhotos: Array<String>?
    )
}
