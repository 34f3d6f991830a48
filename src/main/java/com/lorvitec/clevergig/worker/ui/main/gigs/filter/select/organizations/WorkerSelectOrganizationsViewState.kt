/*
 * Stands between a presenter and its WorkerSelectOrganizationsView instances: each view call
 * becomes a ViewCommand object, is handed to mViewCommands so its strategy decides whether to keep
 * it, and is then forwarded to every attached view. Commands kept by AddToEndStrategy
 * (organization lists and loading toggles) are replayed to views that attach later, while
 * SkipStrategy commands (both error variants and the update dialog) reach only views attached at
 * call time. Each override follows the same order: record with beforeApply, return early if no
 * view is attached, forward to each view, then afterApply.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Organization

class `WorkerSelectOrganizationsView$$State` : MvpViewState<WorkerSelectOrganizationsView>(), WorkerSelectOrganizationsView {
    override fun showOrganizations(organizations: List<Organization>) {
        val command = ShowOrganizationsCommand(organizations)
        mViewCommands.beforeApply(command)

        // Returning here still leaves the command recorded by beforeApply, so a kept command is
        // replayed once a view attaches; a skipped one such as showError is simply lost.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showOrganizations(organizations)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Showing and hiding loading are both appended, so a re-attached view receives, for example,
     * showLoading, hideLoading, showOrganizations in the original order and ends with the spinner
     * hidden and the list shown.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(errorMessages: String) {
        val command = ShowError1Command(errorMessages)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(errorMessages)
        }

        mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Uses SkipStrategy, so the dialog goes only to views attached when it is requested and is
     * never replayed.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) :
        ViewCommand<WorkerSelectOrganizationsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectOrganizationsView) {
            view.showUpdateAvailableDialog(message)
        }
    }


    /**
     * Handles the String overload of showError; it shares the "showError" tag with
     * ShowErrorCommand, which carries a string resource id instead.
     */
    inner class ShowError1Command(val error: String):
        ViewCommand<WorkerSelectOrganizationsView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerSelectOrganizationsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) :
        ViewCommand<WorkerSelectOrganizationsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectOrganizationsView) {
            view.showError(stringResId)
        }
    }



    inner class HideLoadingCommand : ViewCommand<WorkerSelectOrganizationsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectOrganizationsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerSelectOrganizationsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectOrganizationsView) {
            view.showLoading()
        }
    }

    inner class ShowOrganizationsCommand(val organizations: List<Organization>) :
        ViewCommand<WorkerSelectOrganizationsView>("showOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectOrganizationsView) {
            view.showOrganizations(organizations)
        }
    }
}
