/*
 * Records each call on the filter screen's methods and forwards it to every attached view, so a
 * view that attaches later can be brought up to date by replaying the record. Each method wraps
 * its arguments in a matching inner ViewCommand and hands it to mViewCommands.beforeApply, where
 * the command's strategy decides whether it is queued. It then calls the same method on each view
 * in mViews and calls afterApply. AddToEndStrategy commands stay queued in call order. The three
 * SkipStrategy ones, both error overloads and the update dialog, reach only views attached at that
 * moment.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.SelectedWorker

/**
 * Stands in as the ManagerFilterView that callers talk to: it implements the view interface and
 * also holds the views behind it, so callers need not know whether a real view is attached. It
 * keeps its state in two inherited fields, mViews for the attached views and mViewCommands for the
 * replay queue, and each method here touches both; the inner command classes hold the arguments a
 * replay needs.
 */
open class `ManagerFilterView$$State` : MvpViewState<ManagerFilterView>(), ManagerFilterView {

    /**
     * Every forwarding method below follows this same four-step order; only the command class and
     * the arguments change.
     */
    override fun showSelectDateFrom(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        val command = ShowSelectDateFromCommand(currentYear, currentMonth, currentDayOfMonth)
        // The command is queued before any view is touched: with AddToEndStrategy it is appended
        // now, so even if no view is attached and the method returns early, the next view to
        // attach still receives this call on replay.
        mViewCommands.beforeApply(command)

        // With nothing attached there is no one to call; returning here skips afterApply, but the
        // command already sits in the queue from the step above.
        if (mViews == null || mViews!!.isEmpty()) return

        // Each attached view gets the live call directly, with the same arguments the command
        // stored, so live delivery and later replay look identical to the view.
        for (view in mViews!!) {
            view.showSelectDateFrom(currentYear, currentMonth, currentDayOfMonth)
        }

        // afterApply lets the strategy react once the views have run the command; it is reached
        // only when at least one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * Selected-date calls are never replaced, only appended: showDateFromSelected("a"),
     * clearSelectedDateFrom(), showDateFromSelected("b") leave three commands, and a view attached
     * afterwards runs all three in that order and ends showing "b".
     */
    override fun showDateFromSelected(dateFrom: String) {
        val command = ShowDateFromSelectedCommand(dateFrom)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showDateFromSelected(dateFrom)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Clearing adds its own command instead of removing the earlier show command, so the state a
     * view ends in after replay depends on queue order.
     */
    override fun clearSelectedDateFrom() {
        val command = ClearSelectedDateFromCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedDateFrom()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The date-to methods mirror the date-from ones, with their own command classes, so the two
     * date fields keep separate entries in the queue.
     */
    override fun showSelectDateTo(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        val command = ShowSelectDateToCommand(currentYear, currentMonth, currentDayOfMonth)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectDateTo(currentYear, currentMonth, currentDayOfMonth)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDateToSelected(dateTo: String) {
        val command = ShowDateToSelectedCommand(dateTo)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showDateToSelected(dateTo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The cleared state wins on replay only because this command comes after any earlier
     * showDateToSelected in the queue.
     */
    override fun clearSelectedDateTo() {
        val command = ClearSelectedDateToCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedDateTo()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The statuses array is stored by reference in ShowSelectStatusesCommand, so if its contents
     * change after this call, a later replay opens the picker with the changed values; null is
     * stored and forwarded as null.
     */
    override fun showSelectStatuses(requestCode: Int, selectedStatusesIds: Array<String>?) {
        val command = ShowSelectStatusesCommand(requestCode, selectedStatusesIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectStatuses(requestCode, selectedStatusesIds)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The status summary arrives already formatted as one string; this class only queues and
     * forwards it.
     */
    override fun showStatusesSelected(statuses: String) {
        val command = ShowStatusesSelectedCommand(statuses)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showStatusesSelected(statuses)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedStatuses() {
        val command = ClearSelectedStatusesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedStatuses()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Opening the organization picker is itself queued, so a view attaching later replays the
     * request to open it with the same requestCode.
     */
    override fun showSelectOrganizations(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        val command = ShowSelectOrganizationsCommand(requestCode, selectedOrganizationsIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectOrganizations(requestCode, selectedOrganizationsIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showOrganizationsSelected(organizations: String) {
        val command = ShowOrganizationsSelectedCommand(organizations)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showOrganizationsSelected(organizations)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedOrganizations() {
        val command = ClearSelectedOrganizationsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedOrganizations()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * organizationIds and selectedRolesIds are kept as separate references in the command; either
     * may be null and both are replayed unchanged.
     */
    override fun showSelectRoles(requestCode: Int, organizationIds: IntArray?, selectedRolesIds: IntArray?) {
        val command = ShowSelectRolesCommand(requestCode, organizationIds, selectedRolesIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectRoles(requestCode, organizationIds, selectedRolesIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRolesSelected(roles: String) {
        val command = ShowRolesSelectedCommand(roles)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showRolesSelected(roles)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedRoles() {
        val command = ClearSelectedRolesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedRoles()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This call carries organization ids and role ids alongside the worker selection, more than
     * any other picker call; all three arrays may be null and none is copied.
     */
    override fun showSelectWorkers(
        requestCode: Int,
        organizationIds: IntArray?,
        roleIds: IntArray?,
        selectedWorkersIds: IntArray?
    ) {
        val command = ShowSelectWorkersCommand(requestCode, organizationIds, roleIds, selectedWorkersIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectWorkers(requestCode, organizationIds, roleIds, selectedWorkersIds)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The MutableList itself is stored, not a snapshot: adding to or removing from it after this
     * call changes what a view attaching later is shown on replay.
     */
    override fun showWorkersSelected(selectedWorkers: MutableList<SelectedWorker>) {
        val command = ShowWorkersSelectedCommand(selectedWorkers)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showWorkersSelected(selectedWorkers)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedWorkers() {
        val command = ClearSelectedWorkersCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedWorkers()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like showSelectRoles and showSelectWorkers, this takes organizationIds and queues them
     * together with the location selection.
     */
    override fun showSelectLocations(requestCode: Int, organizationIds: IntArray?, selectedLocationsIds: IntArray?) {
        val command = ShowSelectLocationsCommand(requestCode, organizationIds, selectedLocationsIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showSelectLocations(requestCode, organizationIds, selectedLocationsIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLocationsSelected(addresses: String) {
        val command = ShowLocationsSelectedCommand(addresses)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showLocationsSelected(addresses)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedLocations() {
        val command = ClearSelectedLocationsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.clearSelectedLocations()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All fifteen filter values are forwarded in one call, and any of them may be null. Because of
     * AddToEndStrategy, calling this twice leaves two ApplyFiltersCommand entries, and a view
     * attaching later runs applyFilters twice, first with the old values and then with the new.
     */
    override fun applyFilters(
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
    ) {
        // The command captures every argument in the same order as the method signature, because
        // apply rebuilds the call positionally; swapping two arguments of the same type here, such
        // as roleTitle and locationTitle, would still compile but deliver them to the wrong
        // parameters on replay.
        val command = ApplyFiltersCommand(
            startDate,
            finishDate,
            organizationsIds,
            locationIds,
            roleIds,
            workerIds,
            statuses,
            organizationTitle,
            roleTitle,
            locationTitle,
            statusTitle,
            selectedWorkersSize,
            selectedWorkersFullNames,
            selectedWorkersColors,
            selectedWorkersPhotos
        )
        mViewCommands.beforeApply(command)

        // An early return here leaves the command queued, so filters applied while no view is
        // attached still reach the next view on replay.
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.applyFilters(
                startDate,
                finishDate,
                organizationsIds,
                locationIds,
                roleIds,
                workerIds,
                statuses,
                organizationTitle,
                roleTitle,
                locationTitle,
                statusTitle,
                selectedWorkersSize,
                selectedWorkersFullNames,
                selectedWorkersColors,
                selectedWorkersPhotos
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command stores exactly the arguments of its method, uses the method name as its
     * tag and names its strategy class; ViewCommands looks the strategy up from that class when
     * the command is queued.
     */
    inner class ShowSelectDateFromCommand(
        val currentYear: Int,
        val currentMonth: Int,
        val currentDayOfMonth: Int
    ) : ViewCommand<ManagerFilterView>("showSelectDateFrom", AddToEndStrategy::class.java) {
        /**
         * Replay calls apply on a newly attached view, which repeats the original call with the
         * stored values.
         */
        override fun apply(view: ManagerFilterView) {
            view.showSelectDateFrom(currentYear, currentMonth, currentDayOfMonth)
        }
    }

    inner class ShowDateFromSelectedCommand(
        val dateFrom: String
    ) : ViewCommand<ManagerFilterView>("showDateFromSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showDateFromSelected(dateFrom)
        }
    }

    /**
     * Commands without arguments still get a fresh instance per call, so every clear is a separate
     * entry in the queue.
     */
    inner class ClearSelectedDateFromCommand :
        ViewCommand<ManagerFilterView>("clearSelectedDateFrom", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedDateFrom()
        }
    }

    inner class ShowSelectDateToCommand(
        val currentYear: Int,
        val currentMonth: Int,
        val currentDayOfMonth: Int
    ) : ViewCommand<ManagerFilterView>("showSelectDateTo", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectDateTo(currentYear, currentMonth, currentDayOfMonth)
        }
    }

    inner class ShowDateToSelectedCommand(
        val dateTo: String
    ) : ViewCommand<ManagerFilterView>("showDateToSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showDateToSelected(dateTo)
        }
    }

    inner class ClearSelectedDateToCommand :
        ViewCommand<ManagerFilterView>("clearSelectedDateTo", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedDateTo()
        }
    }

    inner class ShowSelectStatusesCommand(
        val requestCode: Int,
        val selectedStatusesIds: Array<String>?
    ) : ViewCommand<ManagerFilterView>("showSelectStatuses", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectStatuses(requestCode, selectedStatusesIds)
        }
    }

    inner class ShowStatusesSelectedCommand(
        val statuses: String
    ) : ViewCommand<ManagerFilterView>("showStatusesSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showStatusesSelected(statuses)
        }
    }

    inner class ClearSelectedStatusesCommand :
        ViewCommand<ManagerFilterView>("clearSelectedStatuses", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedStatuses()
        }
    }

    inner class ShowSelectOrganizationsCommand(
        val requestCode: Int,
        val selectedOrganizationsIds: IntArray?
    ) : ViewCommand<ManagerFilterView>("showSelectOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectOrganizations(requestCode, selectedOrganizationsIds)
        }
    }

    inner class ShowOrganizationsSelectedCommand(
        val organizations: String
    ) : ViewCommand<ManagerFilterView>("showOrganizationsSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showOrganizationsSelected(organizations)
        }
    }

    inner class ClearSelectedOrganizationsCommand :
        ViewCommand<ManagerFilterView>("clearSelectedOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedOrganizations()
        }
    }

    inner class ShowSelectRolesCommand(
        val requestCode: Int,
        val organizationIds: IntArray?,
        val selectedRolesIds: IntArray?
    ) : ViewCommand<ManagerFilterView>("showSelectRoles", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectRoles(requestCode, organizationIds, selectedRolesIds)
        }
    }

    inner class ShowRolesSelectedCommand(
        val roles: String
    ) : ViewCommand<ManagerFilterView>("showRolesSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showRolesSelected(roles)
        }
    }

    inner class ClearSelectedRolesCommand :
        ViewCommand<ManagerFilterView>("clearSelectedRoles", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedRoles()
        }
    }

    inner class ShowSelectWorkersCommand(
        val requestCode: Int,
        val organizationIds: IntArray?,
        val roleIds: IntArray?,
        val selectedWorkersIds: IntArray?
    ) : ViewCommand<ManagerFilterView>("showSelectWorkers", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectWorkers(requestCode, organizationIds, roleIds, selectedWorkersIds)
        }
    }

    inner class ShowWorkersSelectedCommand(
        val selectedWorkers: MutableList<SelectedWorker>
    ) : ViewCommand<ManagerFilterView>("showWorkersSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showWorkersSelected(selectedWorkers)
        }
    }

    inner class ClearSelectedWorkersCommand :
        ViewCommand<ManagerFilterView>("clearSelectedWorkers", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedWorkers()
        }
    }

    inner class ShowSelectLocationsCommand(
        val requestCode: Int,
        val organizationIds: IntArray?,
        val selectedLocationsIds: IntArray?
    ) : ViewCommand<ManagerFilterView>("showSelectLocations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showSelectLocations(requestCode, organizationIds, selectedLocationsIds)
        }
    }

    inner class ShowLocationsSelectedCommand(
        val addresses: String
    ) : ViewCommand<ManagerFilterView>("showLocationsSelected", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showLocationsSelected(addresses)
        }
    }

    inner class ClearSelectedLocationsCommand :
        ViewCommand<ManagerFilterView>("clearSelectedLocations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.clearSelectedLocations()
        }
    }

    /**
     * This class mirrors applyFilters field for field; as an inner class, each instance also keeps
     * a reference to the enclosing state object.
     */
    inner class ApplyFiltersCommand(
        val startDate: String?,
        val finishDate: String?,
        val organizationsIds: IntArray?,
        val locationIds: IntArray?,
        val roleIds: IntArray?,
        val workerIds: IntArray?,
        val statuses: Array<String>?,
        val organizationTitle: String?,
        val roleTitle: String?,
        val locationTitle: String?,
        val statusTitle: String?,
        val selectedWorkersSize: Int?,
        val selectedWorkersFullNames: Array<String>?,
        val selectedWorkersColors: Array<String>?,
        val selectedWorkersPhotos: Array<String>?
    ) :
        ViewCommand<ManagerFilterView>("applyFilters", AddToEndStrategy::class.java) {
        /**
         * Replays the apply call with the stored values, nulls included, so a late view gets
         * exactly the filters of that call.
         */
        override fun apply(view: ManagerFilterView) {
            view.applyFilters(
                startDate,
                finishDate,
                organizationsIds,
                locationIds,
                roleIds,
                workerIds,
                statuses,
                organizationTitle,
                roleTitle,
                locationTitle,
                statusTitle,
                selectedWorkersSize,
                selectedWorkersFullNames,
                selectedWorkersColors,
                selectedWorkersPhotos
            )
        }
    }

    // region Base

    override fun showLoading() {
        // Loading calls are queued like the filter ones: after showLoading() and hideLoading()
        // with no view attached, a view that attaches later runs both in order and ends with
        // loading hidden.
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Errors use SkipStrategy, which does not put the command in the queue, so a view attached
     * when showError runs sees the error and one attaching later never does. For example,
     * showLoading(), showError(id), hideLoading() with no view attached leaves only the two
     * loading commands to replay.
     */
    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The String overload gets its own command class, ShowError1Command, but shares the
     * "showError" tag with the resource-id overload.
     */
    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This also uses SkipStrategy, so the update dialog is shown only to views attached at the
     * moment of the call and is not replayed.
     */
    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand :
        ViewCommand<ManagerFilterView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showLoading()
        }
    }

    /**
     * Neither loading command replaces the other, so whichever of them comes last in the queue
     * decides the loading state after replay.
     */
    inner class HideLoadingCommand :
        ViewCommand<ManagerFilterView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.hideLoading()
        }
    }

    /**
     * SkipStrategy keeps this command out of the queue, so replay never reaches its apply method.
     */
    inner class ShowErrorCommand(val stringResId: Int) :
        ViewCommand<ManagerFilterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showError(stringResId)
        }
    }

    inner class ShowError1Command(val error: String) :
        ViewCommand<ManagerFilterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showError(error)
        }
    }

    inner class ShowUpdateAvailableDialogCommand(val message: String) :
        ViewCommand<ManagerFilterView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerFilterView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    // endregion
}
