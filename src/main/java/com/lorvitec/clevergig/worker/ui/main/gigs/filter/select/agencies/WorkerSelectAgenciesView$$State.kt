/*
 * Stands between the presenter and its views: each call is wrapped in a command, offered to the
 * command queue, sent to every attached view and then reported as applied. The command is queued
 * before the check for attached views. So AddToEnd commands issued while no view is attached are
 * kept and replayed when one attaches, while Skip commands are dropped. showAgencies, showLoading
 * and hideLoading use AddToEnd; both error calls and the update dialog use Skip.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.worker.network.models.Agency

class `WorkerSelectAgenciesView$$State` : MvpViewState<WorkerSelectAgenciesView>(),
        WorkerSelectAgenciesView {

    override fun showAgencies(agencies: List<Agency>) {
        val command = ShowAgenciesCommand(agencies)
        mViewCommands.beforeApply(command)

        // With no views attached, afterApply is not reached; the queue decision made in
        // beforeApply still stands.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAgencies(agencies)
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
     * Both showError overloads share the tag "showError"; this one carries a string resource id,
     * and the String one uses ShowError1Command.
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
     * SkipStrategy keeps this command out of the queue, so a dialog requested while no view is
     * attached is not shown later.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerSelectAgenciesView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.showUpdateAvailableDialog(message) }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerSelectAgenciesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.showError(error) }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerSelectAgenciesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.showError(stringResId) }
    }

    /**
     * AddToEndStrategy appends a new command on every call, so after two loads the queue holds
     * showLoading, hideLoading, showLoading, hideLoading, and replay ends with the spinner off.
     */
    inner class HideLoadingCommand : ViewCommand<WorkerSelectAgenciesView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.hideLoading() }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerSelectAgenciesView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.showLoading() }
    }

    /**
     * Holds the list by reference, so a replayed showAgencies shows the Agency objects with their
     * current checked flags.
     */
    inner class ShowAgenciesCommand(val agencies: List<Agency>) : ViewCommand<WorkerSelectAgenciesView>("showAgencies", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerSelectAgenciesView) { view.showAgencies(agencies) }
    }
}
