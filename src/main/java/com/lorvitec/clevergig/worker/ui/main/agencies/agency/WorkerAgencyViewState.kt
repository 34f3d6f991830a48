/*
 * Stands between a presenter and the agency views attached to it, so that calls made while no view
 * is attached can still reach a view later. Each method wraps its arguments in a command object
 * and records it in the command queue. It then forwards the call to every attached view and
 * finally hands the command back to the queue. Whether a command is kept and replayed to a view
 * that attaches later depends on the strategy class it names. The info and loading commands use
 * AddToEndStrategy, while the error and update-dialog commands use SkipStrategy.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `WorkerAgencyView$$State` : MvpViewState<WorkerAgencyView>(), WorkerAgencyView {
    override fun showAgencyInfo(
        title: String?,
        brand_color: String?,
        description: String?,
        website: String?,
        facebook: String?,
        instagram: String?,
        linkedin: String?,
        phone: String?,
        email: String?,
        photo: String?,
    ) {
        val command = ShowAgencyInfoCommand(
            title,
            brand_color,
            description,
            website,
            facebook,
            instagram,
            linkedin,
            phone,
            email,
            photo
        )
        // Records the command before any view sees it; with AddToEndStrategy it is appended to the
        // queue, so a view that attaches later still gets the agency info when the queue is
        // replayed.
        mViewCommands.beforeApply(command)

        // With no attached view the call stops here; the command already queued by beforeApply is
        // what carries the data to the next view, and afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showAgencyInfo(title, brand_color, description, website, facebook, instagram, linkedin, phone, email, photo)
        }

        // Runs only after every attached view has handled the call, letting the strategy adjust
        // the queue.
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        // Show and hide loading are both appended in order, so a view that attaches mid-request
        // replays them and ends in whichever state was sent last.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        // Under SkipStrategy the error is not kept, so it reaches only the views attached right
        // now; with none attached it is dropped.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        // The string overload gets a separately named command class but shares the "showError" tag
        // with the resource-id version.
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        // Like errors, the update dialog is shown only to views attached at call time.
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(command)
    }

    // ============================================
    // Commands
    // ============================================

    inner class ShowAgencyInfoCommand(val title: String?,
                          val brand_color: String?,
                          val description: String?,
                          val website: String?,
                          val facebook: String?,
                          val instagram: String?,
                          val linkedin: String?,
                          val phone: String?,
                          val email: String?,
                          val photo: String?):
            ViewCommand<WorkerAgencyView>("showAgencyInfo", AddToEndStrategy::class.java) {
        /**
         * Replays the stored arguments in the same order the view interface declares them.
         */
        override fun apply(view: WorkerAgencyView) {
            view.showAgencyInfo(title, brand_color, description, website, facebook, instagram, linkedin, phone, email, photo)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerAgencyView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgencyView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<WorkerAgencyView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgencyView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerAgencyView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgencyView) {
            view.showError(stringResId)
        }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerAgencyView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgencyView) {
            view.showError(error)
        }
    }

    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerAgencyView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgencyView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
