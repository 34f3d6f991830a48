/*
 * Records each call the presenter makes on its view as a command and forwards it to every attached
 * view, so a view that attaches later can be brought to the same state. Each method builds a
 * command and passes it to mViewCommands.beforeApply, which keeps or drops it according to the
 * command's strategy. It then calls the same method on all attached views and finally calls
 * afterApply. With no view attached, the method returns after beforeApply, so a kept command stays
 * queued for replay. The inner classes hold the call's arguments and repeat the call in apply.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

open class `WorkerCompletedGigsView$$State` : MvpViewState<WorkerCompletedGigsView>(), WorkerCompletedGigsView {
    /**
     * Kept with AddToEndStrategy, so a view that attaches again gets the full list replayed before
     * any later showMoreGigs commands.
     */
    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        val command = ShowGigsCommand(gigs, moreGigsAvailable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showGigs(gigs, moreGigsAvailable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Appended pages are replayed in the order they arrived, so an attaching view rebuilds the
     * list page by page.
     */
    override fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        val command = ShowMoreGigsCommand(gigs, moreGigsAvailable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMoreGigs(gigs, moreGigsAvailable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Kept in the queue, so a replay runs clearGigs at the same point in the sequence where it was
     * first called.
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

    /**
     * With no view attached, the command stays queued and opens the detail once a view attaches.
     */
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

    /**
     * Both loading commands are kept, so a view that attaches again replays showLoading and
     * hideLoading in order and ends in the latest state.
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

    /**
     * SkipStrategy does not keep error commands, so an error raised while no view is attached is
     * never shown.
     */
    override fun showError(errorStringResId: Int) {
        val command = ShowErrorCommand(errorStringResId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(errorStringResId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Separate command class from the resource-id version, though both carry the tag showError.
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

    /**
     * Like the errors, the update dialog reaches only the views attached at the time of the call.
     */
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
     * The first ViewCommand argument is the command's tag, and the second is the strategy class
     * that decides how long it stays in the queue.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerCompletedGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerCompletedGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerCompletedGigsView>("showError", SkipStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showError(stringResId)
        }
    }

    inner class HideLoadingCommand : ViewCommand<WorkerCompletedGigsView>("hideLoading", AddToEndStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerCompletedGigsView>("showLoading", AddToEndStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showLoading()
        }
    }

    /**
     * OneExecutionStateStrategy keeps this only until a view has run it once, so a view that
     * re-attaches does not open the detail again.
     */
    inner class ShowGigDetailCommand(val requestCode:Int, val gigId: Int) : ViewCommand<WorkerCompletedGigsView>("showGigDetail", OneExecutionStateStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showGigDetail(requestCode, gigId)
        }
    }

    inner class ClearGigsCommand : ViewCommand<WorkerCompletedGigsView>("clearGigs", AddToEndStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.clearGigs()
        }
    }

    /**
     * Each loaded page becomes its own command, so the queue grows by one entry per appended page.
     */
    inner class ShowMoreGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerCompletedGigsView>("showMoreGigs", AddToEndStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showMoreGigs(gigs, moreGigsAvailable)
        }
    }

    inner class ShowGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerCompletedGigsView>("showGigs", AddToEndStrategy::class.java ) {
        override fun apply(view: WorkerCompletedGigsView) {
            view.showGigs(gigs, moreGigsAvailable)
        }
    }

}
