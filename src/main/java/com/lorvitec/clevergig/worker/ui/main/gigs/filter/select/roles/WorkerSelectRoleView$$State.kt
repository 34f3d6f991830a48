/*
 * Records each call on WorkerSelectRoleView as a command object and forwards it to every attached
 * view, so that a view attached later can be brought up to date. Each override builds its command
 * and passes it to mViewCommands.beforeApply so the command's strategy can place it in the queue.
 * It then calls the same method on every view in mViews and finishes with afterApply. Role and
 * loading calls use AddToEndStrategy and stay queued for replay. Error and update-dialog calls use
 * SkipStrategy and are not kept.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Role

class `WorkerSelectRoleView$$State` : MvpViewState<WorkerSelectRoleView>(),
        WorkerSelectRoleView {

    override fun showRoles(roles: List<Role>) {
        val command = ShowRolesCommand(roles)
        // beforeApply runs before the empty-view check, so the command is recorded even when no
        // view is listening yet.
        mViewCommands.beforeApply(command)

        // With no view attached there is nothing to call, and afterApply is skipped as well; only
        // the queued command remains.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showRoles(roles)
        }

        mViewCommands.afterApply(command)
    }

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

    /**
     * Both showError overloads share the tag "showError". The Int one wraps ShowErrorCommand and
     * the String one wraps ShowError1Command, so the two stay distinct classes.
     */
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

    override fun showError(message: String) {
        val command = ShowError1Command(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(message)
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
     * Under SkipStrategy the dialog reaches only the views attached at call time and is never
     * replayed on a later attach.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerSelectRoleView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.showUpdateAvailableDialog(message) }
    }

    /**
     * Like ShowErrorCommand, this is not queued, so an error raised while no view is attached is
     * lost.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<WorkerSelectRoleView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.showError(error) }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerSelectRoleView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.showError(stringResId) }
    }

    /**
     * AddToEndStrategy appends each hide after its show. A view attached later replays both in
     * order and ends with the loading indicator hidden.
     */
    inner class HideLoadingCommand : ViewCommand<WorkerSelectRoleView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.hideLoading() }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerSelectRoleView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.showLoading() }
    }

    /**
     * Holds the list passed to showRoles and replays it unchanged on each attach.
     */
    inner class ShowRolesCommand(val roles: List<Role>) : ViewCommand<WorkerSelectRoleView>("showRoles", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectRoleView) { view.showRoles(roles) }
    }
}
