/*
 * Declares the calls the gig-creation screen accepts: prompts and pickers that start an input (the
 * showEnter… and showSelect… calls), calls that show the value chosen (…Entered, …Selected),
 * clearing calls, two confirmation dialogs, a custom-attribute list and a completion signal. These
 * calls reach implementations through ManagerCreateGigView$$State, which may replay many of them
 * when a view attaches, so an implementation must cope with receiving the same call again.
 */
package com.lorvitec.clevergig.manager.ui.gigs.create

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.SelectedWorker

interface ManagerCreateGigView : BaseMvpView {

    fun showEnterGigName()

    fun showGigTitleEntered(gigName: String?)

    fun showSelectGigOrganization(requestCode: Int, selectedOrganizationsIds: IntArray?)

    fun showGigOrganizationSelected(selectedOrganizationTitle: String?)

    fun showSelectGigLocation(requestCode: Int, selectedOrganizationIds: IntArray?, selectedLocationsIds: IntArray?)

    fun showGigLocationSelected(locationAddress: String?)

    /**
     * Year, month and day arrive as separate ints that the view state passes on unchanged; the
     * state shows this picker once for each call, not on every attach.
     */
    fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int)

    fun showGigDateSelected(gigDate: String?)

    fun showSelectGigTimeFrom(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean)

    fun showGigTimeFromSelected(timeFrom: String?)

    fun showSelectGigTimeTo(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean)

    fun showGigTimeToSelected(timeTo: String?)

    /**
     * selectedRoleCount is nullable here, while showGigRoleSelected takes a plain Int count, so
     * implementations must handle a missing count.
     */
    fun showSelectGigRole(requestCode: Int, selectedOrganizationIds: IntArray?, selectedRolesIds: IntArray?, selectedRoleCount: Int?)

    fun showGigRoleSelected(roleTitle: String?, count: Int)

    fun showPublishView(show: Boolean)

    /**
     * Takes one organization id where the other pickers take id arrays, plus day and night date,
     * start and finish strings and the night flag.
     */
    fun showSelectGigWorkers(requestCode: Int,
                             selectedOrganizationId: Int,
                             selectedRoleIds: IntArray?,
                             date: String?,
                             startAt: String?,
                             finishAt: String?,
                             nightDate: String?,
                             nightStartAt: String?,
                             nightFinishAt: String?,
                             night: Boolean,
                             selectedWorkersIds: IntArray?)

    fun showEnterGigDescription()

    fun showGigDescriptionEntered(gigDescription: String?)

    fun showEnterGigHiddenDescription()

    fun showGigHiddenDescriptionEntered(gigHiddenDescription: String?)

    fun showSelectGigExpireDueDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int, currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean)

    fun showGigExpireDueDateSelected(expireDueDate: String?)

    fun showGigWorkersSelected(selectedWorkers: List<SelectedWorker>?)

    fun showGigWorkersCleared()

    fun clearDataDependsOnOrganization()

    fun clearDataDependsOnRole()

    fun showPublishDialog(dateAndTime: String?, title: String?, roleTitle: String?, roleCount: Int, selectedWorkers: List<SelectedWorker>?, isNight: Boolean)

    fun showSaveAsDraftDialog(dateAndTime: String?, title: String?, roleTitle: String?, roleCount: Int, selectedWorkers: List<SelectedWorker>?, isNight: Boolean)

    fun gigCreated()

    fun showCustomAttributes(customAttributesList: List<CustomAttribute>?)

}
