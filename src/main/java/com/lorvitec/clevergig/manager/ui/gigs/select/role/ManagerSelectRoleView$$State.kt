/*
 * Implements ManagerSelectRoleView as a Moxy view state that forwards each view call to every
 * attached view. It also records each call so that the command's strategy can keep it for views
 * that attach later. Every method follows the same order: build a command, pass it to
 * mViewCommands.beforeApply, call the same method on each view in mViews, then call afterApply.
 * Each inner command class captures the call's arguments and repeats the call in apply. Roles and
 * loading changes use AddToEndStrategy, while both error overloads and the update dialog use
 * SkipStrategy.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Role

class `ManagerSelectRoleView$$State`  : MvpViewState<ManagerSelectRoleView>(),
    ManagerSelectRoleView {

    override fun showRoles(roles: List<Role>) {
        val command = ShowRolesCommand(roles)
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns before afterApply, so only beforeApply has
        // seen the command, and its strategy decides whether it waits for a later attach.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showRoles(roles)
        }

        // afterApply runs once after all views have received the call, not once per view.
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the list reference it was given rather than a copy, and AddToEndStrategy queues it for
     * replay.
     */
    inner class ShowRolesCommand(val roles: List<Role>) : ViewCommand<ManagerSelectRoleView>("showRoles", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.showRoles(roles)
        }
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

    inner class ShowLoadingCommand : ViewCommand<ManagerSelectRoleView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.showLoading()
        }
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

    inner class HideLoadingCommand : ViewCommand<ManagerSelectRoleView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.hideLoading()
        }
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

    /**
     * SkipStrategy means the message reaches only the views attached at that moment and is not
     * replayed when a view attaches later.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ManagerSelectRoleView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.showError(stringResId)
        }
    }

    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The numeric suffix separates this String overload from the resource-id overload above, but
     * both commands share the "showError" tag.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<ManagerSelectRoleView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.showError(error)
        }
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

    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerSelectRoleView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectRoleView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
