/*
 * Implements ManagerSelectOrganizationsView as a Moxy view state that forwards each call to the
 * attached views and also records it as a command. Each method wraps its arguments in a command
 * and passes it to mViewCommands.beforeApply. It then forwards the call to every attached view and
 * finally calls afterApply. The strategy named in each command class decides whether the command
 * is kept for views that attach later.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Organization

class `ManagerSelectOrganizationsView$$State` : MvpViewState<ManagerSelectOrganizationsView>(), ManagerSelectOrganizationsView {

    override fun showOrganizations(organizations: List<Organization>) {
        val command = ShowOrganizationsCommand(organizations)
        // The command is registered before the early return. So with no view attached, a command
        // whose strategy keeps it is still replayed when a view attaches, while afterApply runs
        // only when views exist.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showOrganizations(organizations)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(stringResId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        // Named ShowError1Command to tell it apart from the resource-id overload; both commands
        // carry the tag showError.
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends the command to the queue, so the list is shown again to a view that
     * attaches later.
     */
    inner class ShowOrganizationsCommand constructor(val organizations: List<Organization>) : ViewCommand<ManagerSelectOrganizationsView>("showOrganizations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.showOrganizations(organizations)
    }

    /**
     * Showing and hiding loading both append, so a view that attaches late replays them in order
     * and ends in the state set by the last one.
     */
    inner class ShowLoadingCommand : ViewCommand<ManagerSelectOrganizationsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.showLoading()
    }

    inner class HideLoadingCommand : ViewCommand<ManagerSelectOrganizationsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.hideLoading()
    }

    /**
     * SkipStrategy keeps no command in the queue. An error is shown only to the views attached at
     * that moment and is not replayed.
     */
    inner class ShowErrorCommand constructor(val stringResId: Int) : ViewCommand<ManagerSelectOrganizationsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.showError(stringResId)
    }

    inner class ShowError1Command constructor(val error: String) : ViewCommand<ManagerSelectOrganizationsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.showError(error)
    }

    inner class ShowUpdateAvailableDialogCommand constructor(val message: String) : ViewCommand<ManagerSelectOrganizationsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectOrganizationsView) = view.showUpdateAvailableDialog(message)
    }
}
