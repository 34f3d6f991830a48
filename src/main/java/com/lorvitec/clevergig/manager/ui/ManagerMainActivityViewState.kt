/*
 * Stands between the presenter and the attached ManagerMainActivity views: it forwards each view
 * call and records it as a command, so Moxy can replay it to views that attach later. Every method
 * follows the same order: build a command, pass it to beforeApply, call the method on each
 * attached view, then pass it to afterApply. Commands with AddToEndStrategy stay queued for
 * replay, while SkipStrategy commands are delivered only to views attached at that moment.
 */
package com.lorvitec.clevergig.manager.ui

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `ManagerMainActivityView$$State` : MvpViewState<ManagerMainActivityView>(),
    ManagerMainActivityView {
    override fun showClientName(firstName: String) {
        val showClientNameCommand = ShowClientNameCommand(firstName)
        // Recording happens before the early return, so a name sent while no view is attached is
        // still queued and shown on the next attach.
        mViewCommands.beforeApply(showClientNameCommand)

        // With no attached views the call is only recorded; afterApply runs only after at least
        // one view has received it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showClientName(firstName)
        }

        mViewCommands.afterApply(showClientNameCommand)
    }

    override fun showManagerName(firstName: String) {
        val showManagerNameCommand = ShowManagerNameCommand(firstName)
        mViewCommands.beforeApply(showManagerNameCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showManagerName(firstName)
        }

        mViewCommands.afterApply(showManagerNameCommand)
    }

    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(showLoadingCommand)
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(hideLoadingCommand)
    }

    override fun showError(stringResId: Int) {
        val showErrorCommand = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showError(error: String) {
        // The suffix 1 separates this String overload's command from ShowErrorCommand, which
        // carries a string resource id.
        val showErrorCommand = ShowError1Command(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showUpdateAvailableDialog(message: String) {
        val showUpdateAvailableDialogCommand = ShowUpdateAvailableDialogCommand(message);
        mViewCommands.beforeApply(showUpdateAvailableDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(showUpdateAvailableDialogCommand)
    }

    /**
     * AddToEndStrategy keeps every name command, so a view attaching after two updates replays
     * both and ends on the latest name.
     */
    inner class ShowClientNameCommand(val firstName: String) :
        ViewCommand<ManagerMainActivityView>(
            "showClientName",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ManagerMainActivityView) {
            view.showClientName(firstName)
        }

    }

    inner class ShowManagerNameCommand(val firstName: String) :
        ViewCommand<ManagerMainActivityView>(
            "showManagerName",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ManagerMainActivityView) {
            view.showManagerName(firstName)
        }

    }

    /**
     * Loading commands also accumulate, so a reattaching view replays them in order; for example
     * showLoading then hideLoading leaves the indicator hidden.
     */
    inner class ShowLoadingCommand : ViewCommand<ManagerMainActivityView>
    ("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerMainActivityView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<ManagerMainActivityView>
    ("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerMainActivityView) {
            view.hideLoading()
        }
    }

    /**
     * With SkipStrategy, an update dialog raised while no view is attached is never shown later.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerMainActivityView>(
        "showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerMainActivityView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    /**
     * Both error commands share the showError tag and SkipStrategy, so errors never pile up for
     * replay.
     */
    inner class ShowErrorCommand(val stringResId: Int) :
        ViewCommand<ManagerMainActivityView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerMainActivityView) {
            view.showError(stringResId)
        }
    }

    inner class ShowError1Command(val error: String) :
        ViewCommand<ManagerMainActivityView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerMainActivityView) {
            view.showError(error)
        }
    }
}
