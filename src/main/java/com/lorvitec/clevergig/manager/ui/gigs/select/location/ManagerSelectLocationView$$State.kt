/*
 * Records each call the presenter makes on its viewState as a command and forwards the call to
 * every attached ManagerSelectLocationView. Every method follows the same order: build the
 * command, let mViewCommands record it through beforeApply, return early when no view is attached,
 * otherwise call each view and then afterApply. Commands kept under AddToEndStrategy are replayed
 * to a view that attaches later, so the location list and the loading state reach a recreated
 * screen. SkipStrategy calls reach only the views attached at that moment.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Location

class `ManagerSelectLocationView$$State` : MvpViewState<ManagerSelectLocationView>(), ManagerSelectLocationView {

    override fun showLocations(locations: List<Location>) {
        val command = ShowLocationsCommand(locations)
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so a command recorded in beforeApply stays queued for
        // the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLocations(locations)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list reference rather than a copy, so a replay shows the same Location objects the
     * presenter stored.
     */
    inner class ShowLocationsCommand(val locations: List<Location>) : ViewCommand<ManagerSelectLocationView>("showLocations", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.showLocations(locations)
        }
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

    inner class ShowLoadingCommand : ViewCommand<ManagerSelectLocationView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.showLoading()
        }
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

    inner class HideLoadingCommand : ViewCommand<ManagerSelectLocationView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.hideLoading()
        }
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

    /**
     * Error messages use SkipStrategy, so an error raised while no view is attached is dropped
     * instead of being shown after reattach.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ManagerSelectLocationView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.showError(stringResId)
        }
    }

    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both showError overloads use the command name "showError"; only the class tells the string
     * overload apart.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<ManagerSelectLocationView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.showError(error)
        }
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
     * The update dialog is skipped as well, so it is not reopened each time a view reattaches.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerSelectLocationView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectLocationView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
