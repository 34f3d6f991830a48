/*
 * Implements the gig detail view contract as a Moxy view state that sits between the presenter and
 * any number of attached views. Every call builds a command object holding its arguments and lets
 * the command's strategy update the stored queue through beforeApply. It then forwards the call
 * directly to each attached view and calls afterApply. Commands declared with AddToEndStrategy
 * stay in the queue and are replayed in call order to a view that attaches later, while
 * SkipStrategy commands reach only the views attached at call time. The last five overrides cover
 * calls inherited from BaseMvpView.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Worker

/**
 * Records view commands and forwards them to the attached views, so they can be
 * replayed according to their strategy when a view is attached again.
 */
class `ManagerGigDetailView$$State` : MvpViewState<ManagerGigDetailView>(), ManagerGigDetailView {
    /**
     * Stores the title for replay; apply re-issues the same call so a newly attached view receives
     * exactly what the current views got.
     */
    inner class ShowGigTitleCommand constructor(val gigTitle: String) :
        ViewCommand<ManagerGigDetailView>("showGigTitle", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigTitle(gigTitle)
        }
    }

    /**
     * Worked example: calling this with "A" and then "B" while no view is attached queues two
     * commands. A view attaching afterwards gets showGigTitle("A") then showGigTitle("B") and ends
     * on "B", because AddToEndStrategy appends without removing earlier entries.
     */
    override fun showGigTitle(gigTitle: String) {
        val command = ShowGigTitleCommand(gigTitle)
        // beforeApply runs before the early return below, so the command is queued even when no
        // view is attached; moving it after the check would drop calls made while the screen is
        // detached.
        mViewCommands.beforeApply(command)

        // mViews is inherited from MvpViewState; with no views there is nobody to forward to, and
        // the queued command waits for the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view receives the call directly rather than through command.apply; both
        // paths end in the same view method.
        for (view in mViews) {
            view.showGigTitle(gigTitle)
        }

        // Reached only when at least one view was attached; for AddToEndStrategy this step leaves
        // the queue unchanged, so skipping it on the early return above changes nothing for these
        // commands.
        mViewCommands.afterApply(command)
    }

    /**
     * Same record-then-forward pattern as the title command, keyed by the tag
     * showGigOrganizationTitle.
     */
    inner class ShowGigOrganizationTitleCommand constructor(val gigOrganizationTitle: String) :
        ViewCommand<ManagerGigDetailView>("showGigOrganizationTitle", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigOrganizationTitle(gigOrganizationTitle)
        }
    }

    override fun showGigOrganizationTitle(gigOrganizationTitle: String) {
        val command = ShowGigOrganizationTitleCommand(gigOrganizationTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigOrganizationTitle(gigOrganizationTitle)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigLocationTitleCommand constructor(val gigLocationTitle: String) :
        ViewCommand<ManagerGigDetailView>("showGigLocationTitle", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigLocationTitle(gigLocationTitle)
        }
    }

    /**
     * Like every AddToEndStrategy command here, repeated calls accumulate, so the queue grows by
     * one entry per call; nothing in this class removes entries.
     */
    override fun showGigLocationTitle(gigLocationTitle: String) {
        val command = ShowGigLocationTitleCommand(gigLocationTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigLocationTitle(gigLocationTitle)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigDateCommand constructor(val gigDate: String) :
        ViewCommand<ManagerGigDetailView>("showGigDate", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigDate(gigDate)
        }
    }

    /**
     * Date and both times are pushed as three separate commands, so a later attach replays them in
     * the order the presenter issued them.
     */
    override fun showGigDate(gigDate: String) {
        val command = ShowGigDateCommand(gigDate)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDate(gigDate)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigTimeFromCommand constructor(val gigTimeFrom: String) :
        ViewCommand<ManagerGigDetailView>("showGigTimeFrom", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigTimeFrom(gigTimeFrom)
        }
    }

    /**
     * Start and end times are independent commands; calling only one leaves the other's last
     * queued value as the one replayed last for it.
     */
    override fun showGigTimeFrom(gigTimeFrom: String) {
        val command = ShowGigTimeFromCommand(gigTimeFrom)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigTimeFrom(gigTimeFrom)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigTimeToCommand constructor(val gigTimeTo: String) :
        ViewCommand<ManagerGigDetailView>("showGigTimeTo", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigTimeTo(gigTimeTo)
        }
    }

    override fun showGigTimeTo(gigTimeTo: String) {
        val command = ShowGigTimeToCommand(gigTimeTo)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigTimeTo(gigTimeTo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds two values that are replayed together, so title and count always arrive at the view as
     * the pair given in one call.
     */
    inner class ShowGigRoleCommand constructor(val gigRoleTitle: String, val gigRoleCount: Int) :
        ViewCommand<ManagerGigDetailView>("showGigRole", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigRole(gigRoleTitle, gigRoleCount)
        }
    }

    override fun showGigRole(gigRoleTitle: String, gigRoleCount: Int) {
        val command = ShowGigRoleCommand(gigRoleTitle, gigRoleCount)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigRole(gigRoleTitle, gigRoleCount)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the list reference given by the caller, and replay hands that same list object to the
     * view, so if the caller later changes that list, a later view sees the changed contents.
     */
    inner class ShowGigWorkersCommand constructor(val workers: List<Worker>) :
        ViewCommand<ManagerGigDetailView>("showGigWorkers", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigWorkers(workers)
        }
    }

    override fun showGigWorkers(workers: List<Worker>) {
        val command = ShowGigWorkersCommand(workers)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigWorkers(workers)
        }

        mViewCommands.afterApply(command)
    }

    inner class ClearGigWorkersCommand :
        ViewCommand<ManagerGigDetailView>("clearGigWorkers", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.clearGigWorkers()
        }
    }

    /**
     * Clearing is queued as its own command in the same queue. A sequence showGigWorkers(a),
     * clearGigWorkers(), showGigWorkers(b) therefore replays in that order, so a new view receives
     * the clear followed by b.
     */
    override fun clearGigWorkers() {
        val command = ClearGigWorkersCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearGigWorkers()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigDescriptionCommand constructor(val gigDescription: String) :
        ViewCommand<ManagerGigDetailView>("showGigDescription", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigDescription(gigDescription)
        }
    }

    /**
     * The description is passed through unchanged; nothing here inspects or formats it.
     */
    override fun showGigDescription(gigDescription: String) {
        val command = ShowGigDescriptionCommand(gigDescription)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDescription(gigDescription)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigHiddenDescriptionCommand constructor(val gigHiddenDescription: String) :
        ViewCommand<ManagerGigDetailView>("showGigHiddenDescription", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigHiddenDescription(gigHiddenDescription)
        }
    }

    /**
     * The hidden description goes through the same queue as the public one but as a distinct tag
     * and command, so each keeps its own entries.
     */
    override fun showGigHiddenDescription(gigHiddenDescription: String) {
        val command = ShowGigHiddenDescriptionCommand(gigHiddenDescription)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigHiddenDescription(gigHiddenDescription)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigAcceptUntilCommand constructor(val gigAcceptUntil: String) :
        ViewCommand<ManagerGigDetailView>("showGigAcceptUntil", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigAcceptUntil(gigAcceptUntil)
        }
    }

    /**
     * Accept-until text is queued like the other field strings; its value is not checked or parsed
     * here, so an empty string is stored and replayed as is.
     */
    override fun showGigAcceptUntil(gigAcceptUntil: String) {
        val command = ShowGigAcceptUntilCommand(gigAcceptUntil)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigAcceptUntil(gigAcceptUntil)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGigCustomAttributesCommand constructor(val customAttributes: List<CustomGigAttribute>) :
        ViewCommand<ManagerGigDetailView>("showGigCustomAttributes", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showGigCustomAttributes(customAttributes)
        }
    }

    /**
     * An empty attribute list is still a command and is queued and forwarded like any other.
     */
    override fun showGigCustomAttributes(customAttributes: List<CustomGigAttribute>) {
        val command = ShowGigCustomAttributesCommand(customAttributes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigCustomAttributes(customAttributes)
        }

        mViewCommands.afterApply(command)
    }

    inner class HideGigCustomAttributesCommand constructor(val hideAdditionalView: Boolean) :
        ViewCommand<ManagerGigDetailView>("hideGigCustomAttributes", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.hideGigCustomAttributes(hideAdditionalView)
        }
    }

    /**
     * The flag is stored as given and replay passes the same true or false, so the most recently
     * queued value is the one a new view applies last.
     */
    override fun hideGigCustomAttributes(hideAdditionalView: Boolean) {
        val command = HideGigCustomAttributesCommand(hideAdditionalView)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideGigCustomAttributes(hideAdditionalView)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowPublishViewCommand constructor(val show: Boolean) :
        ViewCommand<ManagerGigDetailView>("showPublishView", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showPublishView(show)
        }
    }

    /**
     * showPublishView(true) followed by showPublishView(false) replays both, in that order,
     * leaving the later value applied last.
     */
    override fun showPublishView(show: Boolean) {
        val command = ShowPublishViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPublishView(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class GigPublishedCommand :
        ViewCommand<ManagerGigDetailView>("gigPublished", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.gigPublished()
        }
    }

    /**
     * Takes no arguments, so each call adds an identical command; two calls mean two replays.
     */
    override fun gigPublished() {
        val command = GigPublishedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gigPublished()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowRemoveGigDialogCommand :
        ViewCommand<ManagerGigDetailView>("showRemoveGigDialog", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showRemoveGigDialog()
        }
    }

    /**
     * Uses AddToEndStrategy like the field commands, so it is queued even when no view is attached
     * and delivered on the next attach.
     */
    override fun showRemoveGigDialog() {
        val command = ShowRemoveGigDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showRemoveGigDialog()
        }

        mViewCommands.afterApply(command)
    }

    inner class GigRemovedCommand :
        ViewCommand<ManagerGigDetailView>("gigRemoved", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.gigRemoved()
        }
    }

    override fun gigRemoved() {
        val command = GigRemovedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gigRemoved()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy makes beforeApply and afterApply leave the queue untouched, so this command is
     * never stored and never replayed.
     */
    inner class EditGigCommand constructor(val requestCode: Int, val gigId: Int) :
        ViewCommand<ManagerGigDetailView>("editGig", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.editGig(requestCode, gigId)
        }
    }

    /**
     * If no view is attached at call time, the request code and gig id are lost, since nothing was
     * queued before the early return.
     */
    override fun editGig(requestCode: Int, gigId: Int) {
        val command = EditGigCommand(requestCode, gigId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.editGig(requestCode, gigId)
        }

        mViewCommands.afterApply(command)
    }

    inner class GigUpdatedCommand :
        ViewCommand<ManagerGigDetailView>("gigUpdated", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.gigUpdated()
        }
    }

    /**
     * Queued like gigPublished and gigRemoved; the command records only that the call happened.
     */
    override fun gigUpdated() {
        val command = GigUpdatedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gigUpdated()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading commands come from BaseMvpView. showLoading and hideLoading are queued separately,
     * so the sequence showLoading, hideLoading replays both, with the hide applied last.
     */
    inner class ShowLoadingCommand :
        ViewCommand<ManagerGigDetailView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showLoading()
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

    inner class HideLoadingCommand :
        ViewCommand<ManagerGigDetailView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.hideLoading()
        }
    }

    /**
     * Pairs with showLoading; it does not remove the earlier showLoading entry and is simply added
     * after it.
     */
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
     * Both showError overloads use the tag showError and are told apart only by command class;
     * this one carries a string resource id.
     */
    inner class ShowErrorCommand constructor(val stringResId: Int) :
        ViewCommand<ManagerGigDetailView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showError(stringResId)
        }
    }

    /**
     * Because of SkipStrategy, an error raised while no view is attached is dropped, and a view
     * attaching later never sees it.
     */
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

    inner class ShowError1Command constructor(val error: String) :
        ViewCommand<ManagerGigDetailView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showError(error)
        }
    }

    /**
     * The String overload behaves the same way, carrying the message text instead of a resource
     * id.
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
     * Also uses SkipStrategy, so the message reaches only views attached at the moment of the
     * call.
     */
    inner class ShowUpdateAvailableDialogCommand constructor(val message: String) :
        ViewCommand<ManagerGigDetailView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigDetailView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    /**
     * Unlike the AddToEndStrategy overrides, the dialog is shown once for each view attached at
     * the moment of the call and then forgotten.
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
}
