/*
 * Sits between a presenter and its attached views for the applied-gigs screen. Each interface call
 * is wrapped in a command object and handed to the command queue in mViewCommands, then delivered
 * to every view in mViews, then reported back to the queue; both fields come from MvpViewState.
 * The strategy on each command decides what the queue keeps. AddToEndStrategy commands (gig lists,
 * clearing, loading) are kept and replayed to views that attach later. SkipStrategy commands
 * (errors, dialogs, detail navigation) reach only views attached at call time.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

/**
 * Implements the view interface itself, so the presenter calls it exactly as it would call a real
 * view.
 */
class `WorkerAppliedGigsView$$State` : MvpViewState<WorkerAppliedGigsView>(), WorkerAppliedGigsView {
    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        val command = ShowGigsCommand(gigs, moreGigsAvailable)

        // Runs before the attached-view check so a kept command enters the queue even when no view
        // is attached; without this a screen recreated later would miss the gig list.
        mViewCommands.beforeApply(command)

        // With no attached views the method ends here, and afterApply is not called for this
        // command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the call, so two attached views each render the same list.
        for (view in mViews) {
            view.showGigs(gigs, moreGigsAvailable)
        }

        // Reached only after at least one view received the call.
        mViewCommands.afterApply(command)
    }

    override fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean) {
        val command = ShowMoreGigsCommand(moreGigs, moreGigsAvailable)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMoreGigs(moreGigs, moreGigsAvailable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kept in the queue like the list commands, so a view attaching later replays showGigs(A),
     * clearGigs(), showGigs(B) in that same order.
     */
    override fun clearGigs() {
        val command = ClearGigsCommand()

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearGigs()
        }

        mViewCommands.afterApply(command)
    }

    override fun showGigDetail(requestCode: Int, gigId: Int) {
        val command = ShowGigDetailCommand(requestCode, gigId)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDetail(requestCode, gigId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRefuseGigDialog(gigId: Int) {
        val command = ShowRefuseGigDialogCommand(gigId)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showRefuseGigDialog(gigId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading commands are all kept, so a late view replays show and hide calls in order and ends
     * in whichever state came last.
     */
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
     * Second overload of showError; its command class differs from the resource-id one but carries
     * the same "showError" tag.
     */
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
     * Skipped by the queue, so a view that attaches after this call never sees the update dialog.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerAppliedGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showUpdateAvailableDialog(message)
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerAppliedGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showError(error)
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerAppliedGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showError(stringResId)
    }

    inner class HideLoadingCommand : ViewCommand<WorkerAppliedGigsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.hideLoading()
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerAppliedGigsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showLoading()
    }

    /**
     * Not kept in the queue, so the dialog reaches only views attached at the moment of the call.
     */
    inner class ShowRefuseGigDialogCommand(val gigId: Int) : ViewCommand<WorkerAppliedGigsView>("showRefuseGigDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showRefuseGigDialog(gigId)
    }

    /**
     * Both values are passed so detail opens with the requested code and gig; nothing is replayed.
     */
    inner class ShowGigDetailCommand(val requestCode: Int, val gigId: Int) : ViewCommand<WorkerAppliedGigsView>("showGigDetail", SkipStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showGigDetail(requestCode, gigId)
    }

    inner class ClearGigsCommand : ViewCommand<WorkerAppliedGigsView>("clearGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.clearGigs()
    }

    /**
     * Each page is its own kept command, so a late view receives the first page and then every
     * further page in the order they were loaded.
     */
    inner class ShowMoreGigsCommand(val moreGigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerAppliedGigsView>("showMoreGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showMoreGigs(moreGigs, moreGigsAvailable)
    }

    inner class ShowGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerAppliedGigsView>("showGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAppliedGigsView) = view.showGigs(gigs, moreGigsAvailable)
    }
}
