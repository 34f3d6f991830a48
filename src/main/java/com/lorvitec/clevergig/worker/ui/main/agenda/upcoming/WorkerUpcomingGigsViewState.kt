/*
 * Stands between the presenter and any attached upcoming-gigs views. Each call wraps its arguments
 * in a command and hands it to the command queue. It then forwards the call to every attached view
 * and notifies the queue again. The queue keeps or drops each command by its strategy, and a view
 * that attaches later is updated by replaying what was kept. List, paging, clearing and loading
 * commands are appended and replayed in call order. Detail, error and update-dialog commands are
 * skipped, so they reach only views attached when the call is made.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

class `WorkerUpcomingGigsView$$State` : MvpViewState<WorkerUpcomingGigsView>(), WorkerUpcomingGigsView {

    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {

        val command = ShowGigsCommand(gigs, moreGigsAvailable)
        // Recording happens before the empty-view check. With no view attached, an appended
        // command is still kept and replayed on attach, while a skipped one is lost.
        mViewCommands.beforeApply(command)

        // Null or empty means nothing is attached, so the call ends here without reaching
        // afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigs(gigs, moreGigsAvailable)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Appended rather than replacing earlier commands. For example, showGigs(page 1) followed by
     * showMoreGigs(page 2) reaches a reattached view as the same two calls in the same order.
     */
    inner class ShowGigsCommand(val gigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerUpcomingGigsView>("showGigs", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

            view.showGigs(gigs, moreGigsAvailable)

        }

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

    inner class ShowMoreGigsCommand(val moreGigs: List<Gig>, val moreGigsAvailable: Boolean) : ViewCommand<WorkerUpcomingGigsView>("showMoreGigs", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

            view.showMoreGigs(moreGigs, moreGigsAvailable)

        }

    }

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
     * Also appended, so on replay a clear lands between the lists shown before and after it, in
     * the order the calls were made.
     */
    inner class ClearGigsCommand : ViewCommand<WorkerUpcomingGigsView>("clearGigs", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

            view.clearGigs()

        }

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

    /**
     * Skipped from the queue, so opening a detail is never repeated when a view reattaches. With
     * no view attached, the request is dropped.
     */
    inner class ShowGigDetailCommand(val requestCode: Int, val gigId: Int) : ViewCommand<WorkerUpcomingGigsView>("showGigDetail", SkipStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

            view.showGigDetail(requestCode, gigId)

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

    /**
     * Show and hide loading are both appended, so a replay ends in whichever state was requested
     * last.
     */
    inner class ShowLoadingCommand : ViewCommand<WorkerUpcomingGigsView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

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

    inner class HideLoadingCommand : ViewCommand<WorkerUpcomingGigsView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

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
     * Error messages are skipped, so a reattached view does not show an old error again.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerUpcomingGigsView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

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
     * This command has the same name as the string-resource overload. Its distinct class keeps the
     * two showError variants apart.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<WorkerUpcomingGigsView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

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
     * Skipped like errors, so the update dialog appears only on views attached when it is
     * requested.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerUpcomingGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {

        override fun apply(view: WorkerUpcomingGigsView) {

            view.showUpdateAvailableDialog(message)

        }

    }

}
