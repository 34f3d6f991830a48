/*
 * Records every WorkerProfileView call as a Moxy ViewCommand and relays it to the views attached
 * right now, so a view that attaches later can be brought up to date. Each relay method builds its
 * command and hands it to mViewCommands.beforeApply. It stops if no view is attached; otherwise it
 * calls the same method on each view, then afterApply. The strategy class given to each command
 * decides what is kept: AddToEndStrategy appends to the queue that MvpViewState replays on attach,
 * while SkipStrategy keeps nothing, so those calls reach only views attached at that moment.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements WorkerProfileView, so whoever holds it calls the same methods as on a real view,
 * while MvpViewState supplies the mViews set and the mViewCommands queue used by every method
 * below.
 */
class `WorkerProfileView$$State` : MvpViewState<WorkerProfileView>(), WorkerProfileView {

    /**
     * The command holds all six arguments, so a replay calls showMainInfo with the same values;
     * with AddToEndStrategy each call adds one more entry, e.g. three calls mean three
     * showMainInfo calls, in order, on a newly attached view.
     */
    override fun showMainInfo(workerPhoto: String, workerFirstName: String, workerLastName: String, workerFullName: String, workerRoles: List<String>, workerDescription: String) {
        val command = ShowMainInfoCommand(workerPhoto, workerFirstName, workerLastName, workerFullName, workerRoles, workerDescription)
        mViewCommands.beforeApply(command)
        // beforeApply has already run, so with no view attached the command of an AddToEnd method
        // still sits in the queue; returning here skips only the live calls and afterApply.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showMainInfo(workerPhoto, workerFirstName, workerLastName, workerFullName, workerRoles, workerDescription)
        }

        // afterApply lets the strategy adjust the queue once the views have seen the command; for
        // the two strategies used in this class it changes nothing.
        mViewCommands.afterApply(command)
    }

    /**
     * Rating and review count travel together in one command, so a replay never pairs a rating
     * with the count from another call.
     */
    override fun showRating(rating: Float, reviewsCount: Int) {
        val command = ShowRatingCommand(rating, reviewsCount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showRating(rating, reviewsCount)
        }

        mViewCommands.afterApply(command)
    }

    override fun showContactInfo(workerEmail: String, workerPhone: String, workerAddress: String) {
        val command = ShowContactInfoCommand(workerEmail, workerPhone, workerAddress)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showContactInfo(workerEmail, workerPhone, workerAddress)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Public and private are separate AddToEnd entries, so after showProfilePublic then
     * showProfilePrivate a newly attached view receives both, in that order, and ends private.
     */
    override fun showProfilePublic() {
        val command = ShowProfilePublicCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showProfilePublic()
        }

        mViewCommands.afterApply(command)
    }

    override fun showProfilePrivate() {
        val command = ShowProfilePrivateCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showProfilePrivate()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * editPhoto uses SkipStrategy, unlike editMainInfo and editContactInfo, so a view attached
     * later never reopens photo editing, while the other two edit calls replay.
     */
    override fun editPhoto() {
        val command = EditPhotoCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.editPhoto()
        }

        mViewCommands.afterApply(command)
    }

    override fun editMainInfo() {
        val command = EditMainInfoCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.editMainInfo()
        }

        mViewCommands.afterApply(command)
    }

    override fun editContactInfo() {
        val command = EditContactInfoCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.editContactInfo()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * closeEditMode is queued after any earlier edit commands, so a replay opens and then closes
     * edit mode, leaving the view as the last call left it.
     */
    override fun closeEditMode() {
        val command = CloseEditModeCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.closeEditMode()
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun restartActivityToHandleNewBrandColor() {
        val command = RestartActivityToHandleNewBrandColorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.restartActivityToHandleNewBrandColor()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list is stored by reference in the command; if it is changed afterwards, a replay passes
     * the changed contents.
     */
    override fun showLocations(locations: List<String>) {
        val command = ShowLocationsCommand(locations)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showLocations(locations)
        }

        mViewCommands.afterApply(command)
    }

    override fun shareProfile(link: String) {
        val command = ShareProfileCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.shareProfile(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Skipped rather than queued, so the confirmation appears only on views attached at the moment
     * of the call and never again on reattach.
     */
    override fun showPublicProfileConfirmation() {
        val command = ShowPublicProfileConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showPublicProfileConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading and hideLoading both append, so a view attaching after showLoading, hideLoading
     * receives both and ends with loading hidden; each call adds one entry to the queue.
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
     * Both showError overloads are tagged showError and use SkipStrategy, so an error reaches only
     * views attached at the time of the call.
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
     * Uses ShowError1Command because the name ShowErrorCommand is taken by the Int overload.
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
     * The update message is likewise skipped; with no attached view the call has no visible
     * effect.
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
     * The tag is the view method name; the strategy class given alongside it is what the queue
     * consults in beforeApply.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerProfileView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command(val error: String) : ViewCommand<WorkerProfileView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerProfileView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showError(stringResId)
        }
    }

    /**
     * Kept as its own entry; it does not remove the earlier showLoading entry from the queue.
     */
    inner class HideLoadingCommand() : ViewCommand<WorkerProfileView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand() : ViewCommand<WorkerProfileView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showLoading()
        }
    }

    inner class ShowPublicProfileConfirmationCommand() : ViewCommand<WorkerProfileView>("showPublicProfileConfirmation", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showPublicProfileConfirmation()
        }
    }

    /**
     * SkipStrategy keeps no copy, so a reattached view does not repeat the share request.
     */
    inner class ShareProfileCommand(val link: String) : ViewCommand<WorkerProfileView>("shareProfile", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.shareProfile(link)
        }
    }

    inner class ShowLocationsCommand(val locations: List<String>) : ViewCommand<WorkerProfileView>("showLocations", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showLocations(locations)
        }
    }

    /**
     * Not stored, so a view attached later does not restart its activity again.
     */
    inner class RestartActivityToHandleNewBrandColorCommand() : ViewCommand<WorkerProfileView>("restartActivityToHandleNewBrandColor", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.restartActivityToHandleNewBrandColor()
        }
    }

    /**
     * Queued with AddToEndStrategy, so logout is replayed to views attached after it, unlike the
     * Skip commands.
     */
    inner class LogoutCommand() : ViewCommand<WorkerProfileView>("logout", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.logout()
        }
    }

    inner class CloseEditModeCommand() : ViewCommand<WorkerProfileView>("closeEditMode", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.closeEditMode()
        }
    }

    inner class EditContactInfoCommand() : ViewCommand<WorkerProfileView>("editContactInfo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.editContactInfo()
        }
    }

    inner class EditMainInfoCommand() : ViewCommand<WorkerProfileView>("editMainInfo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.editMainInfo()
        }
    }

    inner class EditPhotoCommand() : ViewCommand<WorkerProfileView>("editPhoto", SkipStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.editPhoto()
        }
    }

    inner class ShowProfilePrivateCommand() : ViewCommand<WorkerProfileView>("showProfilePrivate", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showProfilePrivate()
        }
    }

    inner class ShowProfilePublicCommand() : ViewCommand<WorkerProfileView>("showProfilePublic", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showProfilePublic()
        }
    }

    /**
     * The three contact fields are replayed as one call, so they cannot come from different
     * showContactInfo calls.
     */
    inner class ShowContactInfoCommand(val workerEmail: String, val workerPhone: String, val workerAddress: String) : ViewCommand<WorkerProfileView>("showContactInfo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showContactInfo(workerEmail, workerPhone, workerAddress)
        }
    }

    inner class ShowRatingCommand(val rating: Float, val reviewsCount: Int) : ViewCommand<WorkerProfileView>("showRating", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showRating(rating, reviewsCount)
        }
    }

    /**
     * Holds the six profile fields that apply passes back to showMainInfo unchanged;
     * workerFullName is stored beside first and last name, not built from them.
     */
    inner class ShowMainInfoCommand(val workerPhoto: String, val workerFirstName: String, val workerLastName: String, val workerFullName: String, val workerRoles: List<String>, val workerDescription: String) : ViewCommand<WorkerProfileView>("showMainInfo", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerProfileView) {
            view.showMainInfo(workerPhoto, workerFirstName, workerLastName, workerFullName, workerRoles, workerDescription)
        }
    }
}
