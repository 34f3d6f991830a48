/*
 * Implements ManagerSelectWorkersView as a Moxy view state: each call wraps its arguments in a
 * command object, hands it to the command queue, then forwards the call to every attached view.
 * The strategy on each command decides whether it is kept. AddToEndStrategy commands are stored
 * and replayed in order to views that attach later, while SkipStrategy commands, the two error
 * calls and the update dialog, reach only views attached at that moment. The inner command classes
 * carry the arguments and repeat the call in apply during replay.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Worker

open class `ManagerSelectWorkersView$$State` : MvpViewState<ManagerSelectWorkersView>(),
    ManagerSelectWorkersView {
    override fun showWorkers(workers: List<Worker>) {
        val command = ShowWorkersCommand(workers)
        // beforeApply runs before the check for attached views, so an AddToEndStrategy command is
        // queued even when no view is attached and replays on the next attach.
        mViewCommands.beforeApply(command)
        // With no attached view the method returns before afterApply, so the strategy's post-apply
        // step is skipped for this call.
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showWorkers(workers)
        }
        mViewCommands.afterApply(command)
    }

    override fun showListLoading() {
        val command = ShowListLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showListLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideListLoading() {
        val command = HideListLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.hideListLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        // Under SkipStrategy the error is not stored, so a view that attaches after this call
        // never shows it.
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showError(stringResId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        // The String overload of showError has its own command class, ShowError1Command; both
        // overloads share the command tag showError.
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag, and the second is the strategy class
     * the queue applies to it.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerSelectWorkersView>(
        "showUpdateAvailableDialog",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<ManagerSelectWorkersView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ManagerSelectWorkersView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showError(stringResId)
        }
    }

    /**
     * hideLoading and showLoading come from BaseMvpView and are queued with AddToEndStrategy, so a
     * reattached view replays both in call order and ends in the state set last.
     */
    inner class HideLoadingCommand : ViewCommand<ManagerSelectWorkersView>(
        "hideLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<ManagerSelectWorkersView>(
        "showLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showLoading()
        }
    }

    /**
     * Replayed after the matching showListLoading, so a view that reattaches after a finished load
     * ends with the list loader hidden.
     */
    inner class HideListLoadingCommand : ViewCommand<ManagerSelectWorkersView>(
        "hideListLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.hideListLoading()
        }
    }

    inner class ShowListLoadingCommand : ViewCommand<ManagerSelectWorkersView>(
        "showListLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showListLoading()
        }
    }

    /**
     * Stores the list it was given without copying it. Under AddToEndStrategy each call adds
     * another entry, so after three reloads a reattached view receives all three lists in order,
     * and the last one is what remains shown.
     */
    inner class ShowWorkersCommand(val workers: List<Worker>) : ViewCommand<ManagerSelectWorkersView>(
        "showWorkers",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ManagerSelectWorkersView) {
            view.showWorkers(workers)
        }
    }
}
