/*
 * Sits between the presenter and any attached WorkerAgenciesView instances. Each method wraps its
 * call in a command, registers it with the queue through beforeApply, forwards the call to every
 * attached view, and then calls afterApply. A command issued while no view is attached still goes
 * through beforeApply but never reaches afterApply. Each command's strategy decides what the queue
 * keeps for views that attach later: list and loading commands use AddToEndStrategy, while error
 * and update-dialog commands use SkipStrategy.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.worker.network.models.Agency

class `WorkerAgenciesView$$State` : MvpViewState<WorkerAgenciesView>(), WorkerAgenciesView {

    override fun showAgencies(agencies: List<Agency>) {
        val showAgenciesCommand = ShowAgenciesCommand(agencies)
        // Runs even with no view attached, so the queue can keep the command for a view that
        // attaches later.
        mViewCommands.beforeApply(showAgenciesCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAgencies(agencies)
            }
            // Reached only when at least one view actually received the call.
            mViewCommands.afterApply(showAgenciesCommand)
        }
    }

    override fun clearAgencies() {
        val clearAgenciesCommand = ClearAgenciesCommand()
        mViewCommands.beforeApply(clearAgenciesCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.clearAgencies()
            }
            mViewCommands.afterApply(clearAgenciesCommand)
        }
    }

    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showLoading()
            }
            mViewCommands.afterApply(showLoadingCommand)
        }
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(hideLoadingCommand)
        }
    }

    /**
     * Both showError overloads use the command name showError but have separate command classes,
     * one for each argument type.
     */
    override fun showError(stringResId: Int) {
        val showErrorCommand = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(showErrorCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(stringResId)
            }
            mViewCommands.afterApply(showErrorCommand)
        }
    }

    override fun showError(error: String) {
        val showErrorCommand = ShowError1Command(error)
        mViewCommands.beforeApply(showErrorCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(showErrorCommand)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        val showUpdateAvailableDialogCommand = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(showUpdateAvailableDialogCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showUpdateAvailableDialog(message)
            }
            mViewCommands.afterApply(showUpdateAvailableDialogCommand)
        }
    }

    /**
     * Under SkipStrategy the command is not kept in the queue. Only views attached at the moment
     * of the call see the dialog, and a view that reattaches does not get it again.
     */
    inner class ShowUpdateAvailableDialogCommand constructor(
            val message: String) : ViewCommand<WorkerAgenciesView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command constructor(
            val error: String) : ViewCommand<WorkerAgenciesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand constructor(
            val stringResId: Int) : ViewCommand<WorkerAgenciesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.showError(stringResId)
        }
    }

    /**
     * AddToEndStrategy appends to the queue, so a view that attaches later replays loading, clear
     * and show calls in their original order. For example, the sequence showLoading, showAgencies,
     * hideLoading replays to a visible list with the spinner hidden.
     */
    inner class HideLoadingCommand : ViewCommand<WorkerAgenciesView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerAgenciesView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.showLoading()
        }
    }

    inner class ClearAgenciesCommand : ViewCommand<WorkerAgenciesView>("clearAgencies", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.clearAgencies()
        }
    }

    /**
     * Holds the list reference it was given. Replay passes that same list to a view that attaches
     * later.
     */
    inner class ShowAgenciesCommand constructor(
            val agencies: List<Agency>) : ViewCommand<WorkerAgenciesView>("showAgencies", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgenciesView) {
            view.showAgencies(agencies)
        }
    }
}
