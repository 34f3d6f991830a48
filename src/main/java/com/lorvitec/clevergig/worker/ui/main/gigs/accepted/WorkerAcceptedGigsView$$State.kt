/*
 * Records every view call from the presenter as a command and forwards it to each attached view.
 * Each method follows one order: build the command, pass it to the queue's beforeApply, stop if no
 * view is attached, call every view, then call afterApply. The strategy on each command decides
 * what the queue keeps for views that attach later. AddToEnd commands pile up and are replayed in
 * order, Skip commands are dropped, and OneExecution commands are kept only until one view has run
 * them.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

class `WorkerAcceptedGigsView$$State` : MvpViewState<WorkerAcceptedGigsView>(), WorkerAcceptedGigsView {

    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {

        val showGigsCommand = ShowGigsCommand(gigs, moreGigsAvailable)
        // beforeApply runs first so that the command is queued even when no view is attached and
        // the method returns early.
        mViewCommands.beforeApply(showGigsCommand)

        // With no view attached, the command stays queued and afterApply is skipped; the next view
        // to attach receives it by replay.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigs(gigs, moreGigsAvailable)
        }

        // AddToEndStrategy does nothing in afterApply, so a showGigs call stays in the queue and
        // every later attach replays it.
        mViewCommands.afterApply(showGigsCommand)
    }

    override fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean) {

        // Queued the same way as showGigs; a replay runs, for example, showGigs(A) and then
        // showMoreGigs(B) in that order.
        val showMoreGigsCommand = ShowMoreGigsCommand(moreGigs, moreGigsAvailable)
        mViewCommands.beforeApply(showMoreGigsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMoreGigs(moreGigs, moreGigsAvailable)
        }

        mViewCommands.afterApply(showMoreGigsCommand)
    }

    override fun clearGigs() {

        // clearGigs is appended and does not replace anything, so earlier showGigs entries stay
        // queued and a replay runs them before the clear.
        val clearGigsCommand = ClearGigsCommand()
        mViewCommands.beforeApply(clearGigsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearGigs()
        }

        mViewCommands.afterApply(clearGigsCommand)
    }

    /**
     * OneExecutionStateStrategy keeps a detail request made while detached in the queue, and it is
     * applied once to the next view that attaches.
     */
    override fun showGigDetail(requestCode: Int, gigId: Int) {

        val showGigDetailCommand = ShowGigDetailCommand(requestCode, gigId)
        mViewCommands.beforeApply(showGigDetailCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDetail(requestCode, gigId)
        }

        // Under OneExecutionStateStrategy this afterApply removes the command, so a view attaching
        // later does not open the detail screen again.
        mViewCommands.afterApply(showGigDetailCommand)
    }

    override fun showLoading() {

        // Both loading commands use AddToEnd, so on reattach the view replays every show and hide
        // in call order, for example showLoading, showGigs, hideLoading, showLoading.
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

        // SkipStrategy keeps nothing: an error reported while no view is attached is lost, and an
        // attached view sees it only once.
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

        // The String overload shares the showError tag with the resource-id overload; the 1 suffix
        // only keeps the two command class names apart.
        val showError1Command = ShowError1Command(error)
        mViewCommands.beforeApply(showError1Command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showError1Command)
    }

    override fun showUpdateAvailableDialog(message: String) {

        // Also uses SkipStrategy, so the update dialog reaches only the views attached at the time
        // of the call.
        val showUpdateAvailableDialogCommand = ShowUpdateAvailableDialogCommand(message)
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
     * Each command holds the arguments of its call so that apply can repeat that call on a view
     * that attaches later.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) :
        ViewCommand<WorkerAcceptedGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command(val error: String) :
        ViewCommand<WorkerAcceptedGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) :
        ViewCommand<WorkerAcceptedGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showError(stringResId)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<WorkerAcceptedGigsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<WorkerAcceptedGigsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showLoading()
        }
    }

    inner class ShowGigDetailCommand(val requestCode: Int, val gigId: Int) :
        ViewCommand<WorkerAcceptedGigsView>("showGigDetail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showGigDetail(requestCode, gigId)
        }
    }

    inner class ClearGigsCommand :
        ViewCommand<WorkerAcceptedGigsView>("clearGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.clearGigs()
        }
    }

    inner class ShowMoreGigsCommand(val moreGigs: List<Gig>, val moreGigsAvailable: Boolean) :
        ViewCommand<WorkerAcceptedGigsView>("showMoreGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showMoreGigs(moreGigs, moreGigsAvailable)
        }
    }

    inner class ShowGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) :
        ViewCommand<WorkerAcceptedGigsView>("showGigs", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAcceptedGigsView) {
            view.showGigs(gigs, moreGigsAvailable)
        }
    }
}
