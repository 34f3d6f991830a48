/*
 * Sits between a presenter and the open-gigs screens. Each interface method wraps its arguments in
 * a command, lets the command's Moxy strategy update the stored command queue, then makes the same
 * call on every attached view. The strategy decides what a newly attached view receives: AddToEnd
 * commands pile up and are all replayed in order, OneExecutionState commands wait until a view has
 * run them, and Skip commands reach only the views attached at call time. Each method must keep
 * the order beforeApply, view calls, afterApply, because afterApply is where a one-shot command is
 * dropped from the queue.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

/**
 * mViews and mViewCommands come from MvpViewState; every method checks mViews for both null and
 * empty before looping.
 */
class `WorkerOpenGigsView$$State` : MvpViewState<WorkerOpenGigsView>(), WorkerOpenGigsView {

    override fun showRefreshing() {
        val command: ViewCommand<WorkerOpenGigsView> = ShowRefreshingCommand()
        // beforeApply runs first and unconditionally, so under AddToEnd the command is queued even
        // when no view is there to see it now.
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            // Returning here skips afterApply; the command stays in the queue and Moxy replays it
            // when a view attaches.
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showRefreshing()
        }
        // For AddToEnd, afterApply leaves the queue as it is, so this command stays for later
        // replay.
        this.mViewCommands.afterApply(command)
    }

    override fun hideRefreshing() {
        // Replay runs the queued commands in call order, so a view that attaches after
        // showRefreshing and then hideRefreshing ends with no refresh indicator.
        val command: ViewCommand<WorkerOpenGigsView> = HideRefreshingCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.hideRefreshing()
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        // The command keeps the list reference it is given, not a copy, so the queue and the views
        // share that same list object.
        val command: ViewCommand<WorkerOpenGigsView> = ShowGigsCommand(gigs, moreGigsAvailable)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showGigs(gigs, moreGigsAvailable)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        // Queued behind earlier pages, so a reattached view gets showGigs and then each
        // showMoreGigs in call order. For example, showGigs with 20 gigs and then showMoreGigs
        // with 20 more replays both calls, passing 40 gigs in total.
        val command: ViewCommand<WorkerOpenGigsView> = ShowMoreGigsCommand(gigs, moreGigsAvailable)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showMoreGigs(gigs, moreGigsAvailable)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun clearGigs() {
        // clearGigs is queued as well, so a replay clears at the point in the sequence where it
        // was called instead of skipping it.
        val command: ViewCommand<WorkerOpenGigsView> = ClearGigsCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.clearGigs()
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * OneExecution keeps this only until a view has received it once, so a later view does not
     * replay it.
     */
    override fun showGigDetail(requestCode: Int, gigId: Int) {
        val command: ViewCommand<WorkerOpenGigsView> = ShowGigDetailCommand(requestCode, gigId)
        // If no view is attached, the early return below leaves this one-shot command queued, so
        // the next view to attach opens the detail.
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showGigDetail(requestCode, gigId)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * The apply argument is a plain Boolean passed through to the dialog and has no tie to
     * ViewCommand.apply.
     */
    override fun showAcceptGigDialog(apply: Boolean, gigId: Int, gigDate: String, gigTitle: String, gigIsNight: Boolean) {
        val command: ViewCommand<WorkerOpenGigsView> = ShowAcceptGigDialogCommand(apply, gigId, gigDate, gigTitle, gigIsNight)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showAcceptGigDialog(apply, gigId, gigDate, gigTitle, gigIsNight)
        }
        // afterApply is what removes this one-shot command once the loop has delivered it, so the
        // dialog is not shown again when a view reattaches.
        this.mViewCommands.afterApply(command)
    }

    override fun showDeclineGigDialog(gigId: Int) {
        val command: ViewCommand<WorkerOpenGigsView> = ShowDeclineGigDialogCommand(gigId)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showDeclineGigDialog(gigId)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun gigAccepted(gig: Gig) {
        val command: ViewCommand<WorkerOpenGigsView> = GigAcceptedCommand(gig)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.gigAccepted(gig)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showForceAcceptError(message: String, gigId: Int) {
        val command: ViewCommand<WorkerOpenGigsView> = ShowForceAcceptErrorCommand(message, gigId)
        // Like the other one-shot commands, a call made while no view is attached reaches the next
        // view that attaches, and only once.
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showForceAcceptError(message, gigId)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * showLoading and hideLoading use AddToEnd like the refresh pair, so every call is replayed in
     * order and the last one decides the visible state.
     */
    override fun showLoading() {
        val command: ViewCommand<WorkerOpenGigsView> = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showLoading()
        }
        this.mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command: ViewCommand<WorkerOpenGigsView> = HideLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.hideLoading()
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showError(stringResId: Int) {
        // Under Skip, beforeApply does not queue this command, so an error raised while no view is
        // attached is lost and is never replayed.
        val command: ViewCommand<WorkerOpenGigsView> = ShowErrorCommand(stringResId)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showError(stringResId)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        // ShowError1Command stands for the String overload; both error commands share the tag
        // showError.
        val command: ViewCommand<WorkerOpenGigsView> = ShowError1Command(error)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showError(error)
        }
        this.mViewCommands.afterApply(command)
    }

    override fun showUpdateAvailableDialog(message: String) {
        // Also Skip: only the views attached at this moment get the update dialog.
        val command: ViewCommand<WorkerOpenGigsView> = ShowUpdateAvailableDialogCommand(message)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        for (view: WorkerOpenGigsView in this.mViews) {
            view.showUpdateAvailableDialog(message)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Each inner command holds its call's arguments in fields, so apply can repeat the exact call
     * on a view during replay.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerOpenGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerOpenGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerOpenGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showError(stringResId)
        }
    }

    inner class HideLoadingCommand : ViewCommand<WorkerOpenGigsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerOpenGigsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showLoading()
        }
    }

    /**
     * gigId travels with the message, so a prompt shown on a later attach still refers to the
     * same gig.
     */
    inner class ShowForceAcceptErrorCommand(val message: String, val gigId: Int) : ViewCommand<WorkerOpenGigsView>("showForceAcceptError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showForceAcceptError(message, gigId)
        }
    }

    /**
     * The command holds the Gig reference it was given, and passes that same object when applied.
     */
    inner class GigAcceptedCommand(val gig: Gig) : ViewCommand<WorkerOpenGigsView>("gigAccepted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.gigAccepted(gig)
        }
    }

    inner class ShowDeclineGigDialogCommand(val gigId: Int) : ViewCommand<WorkerOpenGigsView>("showDeclineGigDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showDeclineGigDialog(gigId)
        }
    }

    /**
     * Inside apply(view), the bare name apply refers to this Boolean field, not to the method.
     */
    inner class ShowAcceptGigDialogCommand(val apply: Boolean,
                                           val gigId: Int,
                                           val gigDate: String,
                                           val gigTitle: String,
                                           val gigIsNight: Boolean) : ViewCommand<WorkerOpenGigsView>("showAcceptGigDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showAcceptGigDialog(apply, gigId, gigDate, gigTitle, gigIsNight)
        }
    }

    /**
     * Both values are held, so a navigation replayed on a later attach carries the same request
     * code and gig id.
     */
    inner class ShowGigDetailCommand(val requestCode: Int, val gigId: Int) : ViewCommand<WorkerOpenGigsView>("showGigDetail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showGigDetail(requestCode, gigId)
        }
    }

    inner class ClearGigsCommand : ViewCommand<WorkerOpenGigsView>("clearGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.clearGigs()
        }
    }

    inner class ShowMoreGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerOpenGigsView>("showMoreGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showMoreGigs(gigs, moreGigsAvailable)
        }
    }

    inner class ShowGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerOpenGigsView>("showGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showGigs(gigs, moreGigsAvailable)
        }
    }

    inner class HideRefreshingCommand : ViewCommand<WorkerOpenGigsView>("hideRefreshing", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.hideRefreshing()
        }
    }

    /**
     * The strategy class passed to ViewCommand, not the command body, decides whether the command
     * is kept; this one carries no data.
     */
    inner class ShowRefreshingCommand : ViewCommand<WorkerOpenGigsView>("showRefreshing", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerOpenGigsView) {
            view.showRefreshing()
        }
    }
}
