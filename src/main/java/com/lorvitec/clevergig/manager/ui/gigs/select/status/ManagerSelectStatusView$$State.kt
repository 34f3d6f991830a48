/*
 * Stands in for the screen as the presenter's viewState and turns each view call into a Moxy
 * command. Each method registers its command with mViewCommands, forwards the call to every
 * attached view, and then calls afterApply. The strategy on each command decides whether it is
 * kept and replayed to views attached later. AddToEndStrategy keeps the status list and loading
 * commands in the queue, while SkipStrategy leaves errors and the update dialog unstored.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.GigStatus

open class `ManagerSelectStatusView$$State` : MvpViewState<ManagerSelectStatusView>(), ManagerSelectStatusView {
    override fun showStatuses(statuses: List<GigStatus>) {
        // apply is used so that this inside the block is the command passed to beforeApply and
        // afterApply.
        ShowStatusesCommand(statuses).apply {
            mViewCommands.beforeApply(this)

            // When no view is attached, the method returns before afterApply. An AddToEnd command
            // stays queued and reaches the next view on attach, while a Skip command is simply
            // lost.
            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.showStatuses(statuses)
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun showLoading() {
        ShowLoadingCommand().apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.showLoading()
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun hideLoading() {
        HideLoadingCommand().apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.hideLoading()
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun showError(stringResId: Int) {
        ShowErrorCommand(stringResId).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.showError(stringResId)
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun showError(error: String) {
        ShowError1Command(error).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.showError(error)
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        ShowUpdateAvailableDialogCommand(message).apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            for (view in mViews) {
                view.showUpdateAvailableDialog(message)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * The command keeps its arguments so it can replay the same call on a view that attaches
     * later.
     */
    inner class ShowStatusesCommand(
            val statuses: List<GigStatus>
    ) : ViewCommand<ManagerSelectStatusView>("showStatuses", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.showStatuses(statuses)
        }
    }

    /**
     * showLoading and hideLoading are both appended, so a view that attaches later gets them in
     * the order they were called. After a finished load it therefore ends with loading hidden.
     */
    inner class ShowLoadingCommand
        : ViewCommand<ManagerSelectStatusView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand
        : ViewCommand<ManagerSelectStatusView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.hideLoading()
        }
    }

    /**
     * Under SkipStrategy an error reaches only the views attached at that moment and is never
     * replayed.
     */
    inner class ShowErrorCommand(
            val stringResId: Int
    ) : ViewCommand<ManagerSelectStatusView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.showError(stringResId)
        }
    }

    /**
     * Both showError overloads use the tag "showError" and differ only in the argument they carry.
     */
    inner class ShowError1Command(
        val error: String
    ) : ViewCommand<ManagerSelectStatusView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.showError(error)
        }
    }

    inner class ShowUpdateAvailableDialogCommand(
            val message: String
    ) : ViewCommand<ManagerSelectStatusView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerSelectStatusView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
