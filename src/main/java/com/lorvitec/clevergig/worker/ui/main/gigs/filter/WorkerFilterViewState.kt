/*
 * Stands between a presenter and any number of attached WorkerFilterView instances, turning each
 * interface call into a ViewCommand object. Every call first hands its command to
 * mViewCommands.beforeApply, which lets the command's strategy decide whether it is kept in the
 * queue. It then forwards the call to each attached view and finally calls afterApply. Commands
 * kept in the queue are what MvpViewState replays to a view that attaches later, so each inner
 * command's strategy decides whether a call survives while no view is attached. The filter,
 * selection and loading calls use AddToEndStrategy; the two error calls and the update dialog use
 * SkipStrategy.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements WorkerFilterView itself, so a presenter can treat it as the view. mViews and
 * mViewCommands are inherited from MvpViewState and shared by every method below.
 */
class `WorkerFilterView$$State` : MvpViewState<WorkerFilterView>(), WorkerFilterView {
    override fun showSelectDateFrom(
        currentYear: Int,
        currentMonth: Int,
        currentDayOfMonth: Int
    ) {
        // The command captures the arguments so the same call can be reproduced later, through
        // apply, on a view that is not attached at this moment.
        val command : ViewCommand<WorkerFilterView> = ShowSelectDateFromCommand(currentYear, currentMonth, currentDayOfMonth)
        // Runs before the emptiness check. With AddToEndStrategy the command is appended to the
        // queue even when no view is attached, so a view that attaches later still receives it, in
        // order.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply; for an AddToEndStrategy command the queue already holds
        // it, so the call is not lost.
        if(mViews == null || mViews.isEmpty()) return

        // Views attached now receive the call directly instead of from the queue, so each of them
        // sees it once.
        for(view in mViews) {
            view.showSelectDateFrom(currentYear, currentMonth, currentDayOfMonth)
        }

        // Gives the strategy its second step after all attached views have been updated.
        mViewCommands.afterApply(command)
    }

    override fun showDateFromSelected(dateFrom: String) {
        // For example, calling showDateFromSelected with a date and then clearSelectedDateFrom
        // while no view is attached leaves both commands queued; a view attaching afterwards
        // replays them in that order and ends with the start date cleared.
        val command : ViewCommand<WorkerFilterView> = ShowDateFromSelectedCommand(dateFrom)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showDateFromSelected(dateFrom)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedDateFrom() {
        val command : ViewCommand<WorkerFilterView> = ClearSelectedDateFromCommand()
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.clearSelectedDateFrom()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectDateTo(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        // AddToEndStrategy appends rather than replaces, so each repeated call adds another
        // command and a late view replays every one of them.
        val command : ViewCommand<WorkerFilterView> = ShowSelectDateToCommand(currentYear, currentMonth, currentDayOfMonth)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showSelectDateTo(currentYear, currentMonth, currentDayOfMonth)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDateToSelected(dateTo: String) {
        val command : ViewCommand<WorkerFilterView> = ShowDateToSelectedCommand(dateTo)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showDateToSelected(dateTo)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedDateTo() {
        val command : ViewCommand<WorkerFilterView> = ClearSelectedDateToCommand()
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.clearSelectedDateTo()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectOrganizations(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        // The command keeps the same IntArray reference it was given, with no copy, so changes
        // made to that array before a replay show up in the replayed call.
        val command : ViewCommand<WorkerFilterView> = ShowSelectOrganizationsCommand(requestCode, selectedOrganizationsIds)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showSelectOrganizations(requestCode, selectedOrganizationsIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showOrganizationsSelected(organizations: String) {
        val command : ViewCommand<WorkerFilterView> = ShowOrganizationsSelectedCommand(organizations)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showOrganizationsSelected(organizations)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedOrganizations() {
        val command : ViewCommand<WorkerFilterView> = ClearSelectedOrganizationsCommand()
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.clearSelectedOrganizations()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectAgencies(requestCode: Int, selectedAgenciesIds: IntArray?) {
        // A null id array is stored in the command and passed to each view unchanged; nothing here
        // substitutes an empty array.
        val command : ViewCommand<WorkerFilterView> = ShowSelectAgenciesCommand(requestCode, selectedAgenciesIds)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showSelectAgencies(requestCode, selectedAgenciesIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAgenciesSelected(agencies: String) {
        val command : ViewCommand<WorkerFilterView> = ShowAgenciesSelectedCommand(agencies)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showAgenciesSelected(agencies)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedAgencies() {
        val command : ViewCommand<WorkerFilterView> = ClearSelectedAgenciesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.clearSelectedAgencies()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectRoles(
        requestCode: Int,
        organizationIds: IntArray?,
        selectedRolesIds: IntArray?
    ) {
        // Both arrays may be null, as the interface allows; they are stored and forwarded as
        // received, in the same argument order.
        val command : ViewCommand<WorkerFilterView> = ShowSelectRolesCommand(requestCode, organizationIds, selectedRolesIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showSelectRoles(requestCode, organizationIds, selectedRolesIds)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRolesSelected(roles: String) {
        val command : ViewCommand<WorkerFilterView> = ShowRolesSelectedCommand(roles)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showRolesSelected(roles)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSelectedRoles() {
        val command : ViewCommand<WorkerFilterView> = ClearSelectedRolesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.clearSelectedRoles()
        }

        mViewCommands.afterApply(command)
    }

    override fun applyFilters(
        startDate: String?,
        finishDate: String?,
        organizationsIds: IntArray?,
        organizationTitle: String?,
        agenciesIds: IntArray?,
        agenciesTitle: String?,
        roleIds: IntArray?,
        roleTitle: String?
    ) {
        // All eight values, any of which may be null, go into one command, so a replay delivers
        // the whole filter selection in a single applyFilters call rather than piece by piece.
        val command : ViewCommand<WorkerFilterView> = ApplyFiltersCommand(startDate, finishDate, organizationsIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.applyFilters(startDate, finishDate, organizationsIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        // Loading calls are queued like the filter calls. showLoading followed by hideLoading
        // while no view is attached is replayed as both calls in that order, so a late view
        // receives hideLoading last.
        val command : ViewCommand<WorkerFilterView> = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command : ViewCommand<WorkerFilterView> = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        // Its command uses SkipStrategy, which keeps nothing in the queue. If no view is attached
        // at this moment, the error reaches no view, now or later.
        val command : ViewCommand<WorkerFilterView> = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        // The String overload has its own command class, ShowError1Command, because both overloads
        // share the command name showError. Like the resource-id overload, it is dropped when no
        // view is attached.
        val command : ViewCommand<WorkerFilterView> = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        // Also SkipStrategy, so the dialog reaches only the views attached at the time of the call
        // and is not replayed after attaching.
        val command : ViewCommand<WorkerFilterView> = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if(mViews == null || mViews.isEmpty()) return

        for(view in mViews) {
            view.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Each inner command stores its call's arguments together with a command name and a strategy
     * class. apply repeats the original interface call on the given view, which is how queued
     * commands reach a view that attaches later.
     */
    inner class ShowSelectDateFromCommand(
        val currentYear: Int,
        val currentMonth: Int,
        val currentDayOfMonth: Int
    ) : ViewCommand<WorkerFilterView>("showSelectDateFrom", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showSelectDateFrom(currentYear, currentMonth, currentDayOfMonth)
        }
    }

    inner class ShowDateFromSelectedCommand(
        val dateFrom: String
    ) : ViewCommand<WorkerFilterView>("showDateFromSelected", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showDateFromSelected(dateFrom)
        }
    }

    /**
     * Commands for calls without arguments hold no fields, but each call still creates and queues
     * its own instance.
     */
    inner class ClearSelectedDateFromCommand : ViewCommand<WorkerFilterView>("clearSelectedDateFrom", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.clearSelectedDateFrom()
        }
    }

    inner class ShowSelectDateToCommand(
        val currentYear: Int,
        val currentMonth: Int,
        val currentDayOfMonth: Int
    ) : ViewCommand<WorkerFilterView>("showSelectDateTo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showSelectDateTo(currentYear, currentMonth, currentDayOfMonth)
        }
    }

    inner class ShowDateToSelectedCommand(
        val dateTo: String
    ) : ViewCommand<WorkerFilterView>("showDateToSelected", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showDateToSelected(dateTo)
        }
    }

    inner class ClearSelectedDateToCommand : ViewCommand<WorkerFilterView>("clearSelectedDateTo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.clearSelectedDateTo()
        }
    }

    /**
     * requestCode is stored alongside the ids so a replay passes the same code the presenter first
     * used.
     */
    inner class ShowSelectOrganizationsCommand(
        val requestCode: Int,
        val selectedOrganizationsIds: IntArray?
    ) : ViewCommand<WorkerFilterView>("showSelectOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showSelectOrganizations(requestCode, selectedOrganizationsIds)
        }
    }

    inner class ShowOrganizationsSelectedCommand(
        val organizations: String
    ) : ViewCommand<WorkerFilterView>("showOrganizationsSelected", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showOrganizationsSelected(organizations)
        }
    }

    inner class ClearSelectedOrganizationsCommand : ViewCommand<WorkerFilterView>("clearSelectedOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.clearSelectedOrganizations()
        }
    }

    inner class ShowSelectAgenciesCommand(
        val requestCode: Int,
        val selectedAgenciesIds: IntArray?
    ) : ViewCommand<WorkerFilterView>("showSelectAgencies", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showSelectAgencies(requestCode, selectedAgenciesIds)
        }
    }

    inner class ShowAgenciesSelectedCommand(
        val agencies: String
    ) : ViewCommand<WorkerFilterView>("showAgenciesSelected", AddToEndStrategy::class.java){
        override fun apply(view: WorkerFilterView) {
            view.showAgenciesSelected(agencies)
        }
    }

    inner class ClearSelectedAgenciesCommand : ViewCommand<WorkerFilterView>("clearSelectedAgencies", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.clearSelectedAgencies()
        }
    }

    /**
     * organizationIds travels with the role command, so a replayed role selection gets the same
     * organization ids as the first call.
     */
    inner class ShowSelectRolesCommand(
        val requestCode: Int,
        val organizationIds: IntArray?,
        val selectedRolesIds: IntArray?
    ) : ViewCommand<WorkerFilterView>("showSelectRoles", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showSelectRoles(requestCode, organizationIds, selectedRolesIds)
        }
    }

    inner class ShowRolesSelectedCommand(
        val roles: String
    ) : ViewCommand<WorkerFilterView>("showRolesSelected", AddToEndStrategy::class.java){
        override fun apply(view: WorkerFilterView) {
            view.showRolesSelected(roles)
        }
    }

    inner class ClearSelectedRolesCommand : ViewCommand<WorkerFilterView>("clearSelectedRoles", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.clearSelectedRoles()
        }
    }

    /**
     * Fields mirror applyFilters' parameters one for one, in the same order, and keep their
     * nullability.
     */
    inner class ApplyFiltersCommand(
        val startDate: String?,
        val finishDate: String?,
        val organizationsIds: IntArray?,
        val organizationTitle: String?,
        val agenciesIds: IntArray?,
        val agenciesTitle: String?,
        val roleIds: IntArray?,
        val roleTitle: String?
    ) : ViewCommand<WorkerFilterView>("applyFilters", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.applyFilters(startDate, finishDate, organizationsIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)
        }
    }

    /**
     * AddToEndStrategy here is what puts showLoading in the queue; switching the strategy changes
     * whether a late view ever sees it.
     */
    inner class ShowLoadingCommand : ViewCommand<WorkerFilterView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<WorkerFilterView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.hideLoading()
        }
    }

    /**
     * SkipStrategy here is what lets the resource-id showError bypass the queue in the method
     * above.
     */
    inner class ShowErrorCommand(
        val stringResId: Int
    ) : ViewCommand<WorkerFilterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showError(stringResId)
        }
    }

    /**
     * Shares the showError name with ShowErrorCommand but carries a String message instead of a
     * resource id.
     */
    inner class ShowError1Command(
        val error: String
    ) : ViewCommand<WorkerFilterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showError(error)
        }
    }

    /**
     * SkipStrategy keeps this dialog out of the queue, so reattaching a view does not show it
     * again.
     */
    inner class ShowUpdateAvailableDialogCommand(
        val message: String
    ) : ViewCommand<WorkerFilterView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerFilterView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
