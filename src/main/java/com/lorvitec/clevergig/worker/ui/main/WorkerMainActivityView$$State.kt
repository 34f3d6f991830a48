/*
 * Records each call the presenter makes on the main worker screen as a command object and forwards
 * it to every attached view, so the presenter can drive the screen while no view is attached. Each
 * public method builds its command and passes it to mViewCommands.beforeApply, where the command's
 * strategy decides whether to queue it. The method returns early when no view is attached;
 * otherwise it calls every attached view directly and then calls afterApply. The inner command
 * classes hold the arguments and pick one of three strategies: AddToEnd commands are replayed to
 * each view that attaches later, OneExecutionState commands are replayed until one delivery has
 * happened, and Skip commands are never queued.
 */
package com.lorvitec.clevergig.worker.ui.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

/**
 * Implements the view interface itself, so the presenter can hold this object in place of a real
 * view; mViews and mViewCommands are inherited from MvpViewState.
 */
class `WorkerMainActivityView$$State` : MvpViewState<WorkerMainActivityView>(), WorkerMainActivityView {

    /**
     * Uses AddToEnd, so every notification message stays queued and is shown again to each view
     * that attaches later.
     */
    override fun showNotificationMessage(titleResId: Int, message: String) {
        val command = ShowNotificationMessageCommand(titleResId, message)
        // beforeApply comes before the view check so the strategy can record the command even when
        // no view will receive it now.
        mViewCommands.beforeApply(command)

        // With no view attached the method stops here and skips afterApply, so a OneExecutionState
        // command stays queued and is delivered on the next attach.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNotificationMessage(titleResId, message)
        }

        // Runs only after every attached view has handled the call; for OneExecutionState commands
        // it removes the queued entry, while AddToEnd and Skip commands leave the queue as it is.
        mViewCommands.afterApply(command)
    }

    override fun showNotificationMessageAndOpenGigDetail(message: String, requestCode: Int, gigId: Int) {
        val command = ShowNotificationMessageAndOpenGigDetailCommand(message, requestCode, gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNotificationMessageAndOpenGigDetail(message, requestCode, gigId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If two gigAccepted calls arrive while detached, both commands stay queued, both are
     * delivered in order on the next attach, and then both are dropped.
     */
    override fun gigAccepted(gig: Gig) {
        val command = GigAcceptedCommand(gig)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gigAccepted(gig)
        }

        mViewCommands.afterApply(command)
    }

    override fun gigAcceptedByManager(gig: Gig) {
        val command = GigAcceptedByManagerCommand(gig)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gigAcceptedByManager(gig)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Cancel, reject and update commands use AddToEnd and replay in call order: gigUpdated(5)
     * followed by gigCanceled(5) reaches a later view as update then cancel.
     */
    override fun gigCanceled(gigId: Int) {
        val command = GigCanceledCommand(gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gigCanceled(gigId)
        }

        mViewCommands.afterApply(command)
    }

    override fun gigRejected(gigId: Int) {
        val command = GigRejectedCommand(gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gigRejected(gigId)
        }

        mViewCommands.afterApply(command)
    }

    override fun gigUpdated(gigId: Int) {
        val command = GigUpdatedCommand(gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gigUpdated(gigId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kept until a view has received it once, so with no view attached it opens the detail on the
     * next attach, and never again after that.
     */
    override fun openGigDetail(requestCode: Int, gigId: Int) {
        val command = OpenGigDetailCommand(requestCode, gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.openGigDetail(requestCode, gigId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEnd, so each call shows its message again on every later attach.
     */
    override fun showTwilioNotificationMessage(titleResId: Int, messageResId: Int, user: String) {
        val command = ShowTwilioNotificationMessageCommand(titleResId, messageResId, user)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showTwilioNotificationMessage(titleResId, messageResId, user)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The three tab commands all use AddToEnd, so a new view replays every tab switch and ends on
     * the last one: showOpenGigsTab then showCompletedGigsTab leaves the completed tab selected.
     */
    override fun showCompletedGigsTab() {
        val command = ShowCompletedGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showCompletedGigsTab()
        }

        mViewCommands.afterApply(command)
    }

    override fun showAcceptedGigsTab() {
        val command = ShowAcceptedGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showAcceptedGigsTab()
        }

        mViewCommands.afterApply(command)
    }

    override fun showOpenGigsTab() {
        val command = ShowOpenGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showOpenGigsTab()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike showError, this prompt is kept for a view that attaches later, until one has shown it.
     */
    override fun showForceAcceptError(message: String, gigId: Int) {
        val command = ShowForceAcceptErrorCommand(message, gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showForceAcceptError(message, gigId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading and hideLoading each add one queue entry, and replay ends in the last state:
     * show, hide, show leaves loading visible.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy never queues this, so an error raised while no view is attached is dropped and
     * not shown later.
     */
    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The String overload has its own command class with the same tag and strategy as the Int
     * version, so it is also lost when no view is attached.
     */
    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Skip as well: the dialog appears only on views attached at the moment of the call.
     */
    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The first constructor argument is the command's tag, the method name; the second is the
     * strategy class that mViewCommands applies to this command.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) :
        ViewCommand<WorkerMainActivityView>("showUpdateAvailableDialog", SkipStrategy::class.java) {

        /**
         * Replay calls apply on a newly attached view; it repeats the direct call with the stored
         * arguments.
         */
        override fun apply(view: WorkerMainActivityView) {
            view.showUpdateAvailableDialog(message)
        }
    }
    inner class ShowError1Command(val error: String) :
        ViewCommand<WorkerMainActivityView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showError(error)
        }
    }
    inner class ShowErrorCommand(val stringResId: Int) :
        ViewCommand<WorkerMainActivityView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showError(stringResId)
        }
    }
    /**
     * Queued together with ShowLoadingCommand, so the order of the two decides the final loading
     * state on replay.
     */
    inner class HideLoadingCommand : ViewCommand<WorkerMainActivityView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.hideLoading()
        }
    }
    inner class ShowLoadingCommand : ViewCommand<WorkerMainActivityView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.showLoading()
        }
    }
    inner class ShowForceAcceptErrorCommand(val message: String, val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("showForceAcceptError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showForceAcceptError(message, gigId)
        }
    }
    /**
     * Every tab switch adds an entry; none replaces an earlier one.
     */
    inner class ShowOpenGigsTabCommand : ViewCommand<WorkerMainActivityView>("showOpenGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.showOpenGigsTab()
        }
    }
    inner class ShowAcceptedGigsTabCommand : ViewCommand<WorkerMainActivityView>("showAcceptedGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.showAcceptedGigsTab()
        }
    }
    inner class ShowCompletedGigsTabCommand : ViewCommand<WorkerMainActivityView>("showCompletedGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.showCompletedGigsTab()
        }
    }
    /**
     * Keeps both resource ids and the user string for replay.
     */
    inner class ShowTwilioNotificationMessageCommand(val titleResId: Int, val messageResId: Int, val user: String) :
        ViewCommand<WorkerMainActivityView>("showTwilioNotificationMessage", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showTwilioNotificationMessage(titleResId, messageResId, user)
        }
    }
    /**
     * The requestCode is stored with gigId, so a delayed delivery passes the same code the
     * presenter gave.
     */
    inner class OpenGigDetailCommand(val requestCode: Int, val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("openGigDetail", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.openGigDetail(requestCode, gigId)
        }
    }
    /**
     * All three gig-id commands store only the id, not a Gig object.
     */
    inner class GigUpdatedCommand(val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("gigUpdated", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.gigUpdated(gigId)
        }
    }
    inner class GigRejectedCommand(val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("gigRejected", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.gigRejected(gigId)
        }
    }
    inner class GigCanceledCommand(val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("gigCanceled", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.gigCanceled(gigId)
        }
    }
    /**
     * Keeps the Gig reference it was given and runs only once, so a reattaching view does not
     * broadcast or add the gig to the calendar again.
     */
    inner class GigAcceptedByManagerCommand(val gig: Gig) : ViewCommand<WorkerMainActivityView>("gigAcceptedByManager", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.gigAcceptedByManager(gig)
        }
    }
    /**
     * Same as GigAcceptedByManagerCommand.
     */
    inner class GigAcceptedCommand(val gig: Gig) : ViewCommand<WorkerMainActivityView>("gigAccepted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerMainActivityView) {
            view.gigAccepted(gig)
        }
    }
    /**
     * Kept until a view has shown it once; a view attaching later does not show it again.
     */
    inner class ShowNotificationMessageAndOpenGigDetailCommand(val message: String, val requestCode: Int, val gigId: Int) :
        ViewCommand<WorkerMainActivityView>("showNotificationMessageAndOpenGigDetail", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showNotificationMessageAndOpenGigDetail(message, requestCode, gigId)
        }
    }
    /**
     * Unlike the variant that also opens the detail, this one is replayed on every attach.
     */
    inner class ShowNotificationMessageCommand(val titleResId: Int, val message: String) :
        ViewCommand<WorkerMainActivityView>("showNotificationMessage", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerMainActivityView) {
            view.showNotificationMessage(titleResId, message)
        }
    }
}
