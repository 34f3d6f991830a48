/*
 * Implements ManagerCreateGigView as a Moxy view state. Each interface call, including the
 * loading, error and update calls inherited through BaseMvpView, is wrapped in an inner
 * ViewCommand that holds its arguments. The command is offered to mViewCommands so its strategy
 * can queue it, and is then applied to every attached view. The strategy in each command class
 * decides what a later attach replays: AddToEndStrategy keeps the command for good,
 * OneExecutionStateStrategy keeps it until it has run once, and SkipStrategy keeps nothing. Four
 * commands use OneExecutionStateStrategy, three use SkipStrategy and the rest use
 * AddToEndStrategy.
 */
package com.lorvitec.clevergig.manager.ui.gigs.create

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.SelectedWorker

// Records view commands and forwards them to the attached views; afterApply runs only when a view is attached.
class `ManagerCreateGigView$$State` : MvpViewState<ManagerCreateGigView>(), ManagerCreateGigView {
    /**
     * Opens the name prompt. Its command uses AddToEndStrategy, so the prompt is queued and shown
     * again on every view that attaches later, once for each call made.
     */
    override fun showEnterGigName() {
        val command = ShowEnterGigNameCommand()
        // beforeApply runs before any view is touched, so the strategy queues the command even
        // when no view is attached; a view that attaches afterwards then receives it from the
        // queue.
        mViewCommands.beforeApply(command)

        // A null or empty mViews counts as detached: nothing is called and afterApply is skipped,
        // so the command keeps whatever place beforeApply gave it.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                // Every attached view gets the same arguments, one after another, in the iteration
                // order of mViews.
                view!!.showEnterGigName()
            }

            // afterApply runs once after the whole loop, not once per view. Strategies that drop a
            // command after use drop it here, while AddToEndStrategy leaves the queue as it is.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each call queues a new command instead of replacing the previous one. Titles "A" then "B"
     * are both replayed on attach, in that order, and the view ends showing "B".
     */
    override fun showGigTitleEntered(gigName: String?) {
        val command = ShowGigTitleEnteredCommand(gigName)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigTitleEntered(gigName)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command keeps a reference to selectedOrganizationsIds, not a copy, so if the caller
     * changes the array after this call, a later replay passes the changed contents.
     */
    override fun showSelectGigOrganization(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        val command = ShowSelectGigOrganizationCommand(requestCode, selectedOrganizationsIds)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigOrganization(requestCode, selectedOrganizationsIds)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showGigOrganizationSelected(selectedOrganizationTitle: String?) {
        val command = ShowGigOrganizationSelectedCommand(selectedOrganizationTitle)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigOrganizationSelected(selectedOrganizationTitle)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Organization ids travel with the location ids, so the picker receives both sets; like the
     * organization ids above, both arrays are held by reference in the command.
     */
    override fun showSelectGigLocation(requestCode: Int, selectedOrganizationIds: IntArray?, selectedLocationsIds: IntArray?) {
        val command = ShowSelectGigLocationCommand(requestCode, selectedOrganizationIds, selectedLocationsIds)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigLocation(requestCode, selectedOrganizationIds, selectedLocationsIds)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The address string is passed through unchanged; a null address is queued and replayed as
     * null.
     */
    override fun showGigLocationSelected(locationAddress: String?) {
        val command = ShowGigLocationSelectedCommand(locationAddress)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigLocationSelected(locationAddress)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Its command uses OneExecutionStateStrategy. With a view attached, the picker opens and
     * afterApply removes the command. With no view attached, it stays queued, opens once on the
     * next attach and is removed then, so a later reattach does not reopen it.
     */
    override fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        val command = ShowSelectGigDateCommand(currentYear, currentMonth, currentDayOfMonth)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigDate(currentYear, currentMonth, currentDayOfMonth)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The chosen date text is queued with AddToEndStrategy, so unlike the picker call it is
     * replayed on every attach.
     */
    override fun showGigDateSelected(gigDate: String?) {
        val command = ShowGigDateSelectedCommand(gigDate)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigDateSelected(gigDate)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Start-time picker with the same one-execution handling as showSelectGigDate; the hour,
     * minute and 24-hour flag are stored for that single replay.
     */
    override fun showSelectGigTimeFrom(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
        val command = ShowSelectGigTimeFromCommand(currentHourOfDay, currentMinute, is24HourView)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigTimeFrom(currentHourOfDay, currentMinute, is24HourView)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showGigTimeFromSelected(timeFrom: String?) {
        val command = ShowGigTimeFromSelectedCommand(timeFrom)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigTimeFromSelected(timeFrom)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * End-time picker, handled exactly like showSelectGigTimeFrom; the two commands are separate
     * classes, so one being consumed does not affect the other.
     */
    override fun showSelectGigTimeTo(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
        val command = ShowSelectGigTimeToCommand(currentHourOfDay, currentMinute, is24HourView)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigTimeTo(currentHourOfDay, currentMinute, is24HourView)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The chosen end time stays in the queue and is replayed on every attach.
     */
    override fun showGigTimeToSelected(timeTo: String?) {
        val command = ShowGigTimeToSelectedCommand(timeTo)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigTimeToSelected(timeTo)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * selectedRoleCount is an Int? and is stored as it is, so null reaches the view both on the
     * live call and on replay.
     */
    override fun showSelectGigRole(requestCode: Int, selectedOrganizationIds: IntArray?, selectedRolesIds: IntArray?, selectedRoleCount: Int?) {
        val command = ShowSelectGigRoleCommand(requestCode, selectedOrganizationIds, selectedRolesIds, selectedRoleCount)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigRole(requestCode, selectedOrganizationIds, selectedRolesIds, selectedRoleCount)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * count is a plain Int here, while the role picker takes Int?, so a null count cannot reach
     * this call.
     */
    override fun showGigRoleSelected(roleTitle: String?, count: Int) {
        val command = ShowGigRoleSelectedCommand(roleTitle, count)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigRoleSelected(roleTitle, count)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Calls with true and with false are both queued, and replay runs them in order, so showing
     * true then false restores a hidden publish view.
     */
    override fun showPublishView(show: Boolean) {
        val command = ShowPublishViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showPublishView(show)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The eleven arguments must go into the command constructor, and back out in apply, in the
     * same order. Five of them are String?, so swapping, for example, date and nightDate would
     * still compile but replay the wrong values.
     */
    override fun showSelectGigWorkers(requestCode: Int, selectedOrganizationId: Int, selectedRoleIds: IntArray?, date: String?, startAt: String?, finishAt: String?, nightDate: String?, nightStartAt: String?, nightFinishAt: String?, night: Boolean, selectedWorkersIds: IntArray?) {
        val command = ShowSelectGigWorkersCommand(requestCode, selectedOrganizationId, selectedRoleIds, date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night, selectedWorkersIds)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigWorkers(requestCode, selectedOrganizationId, selectedRoleIds, date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night, selectedWorkersIds)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Opens the description prompt; like the name prompt, it is queued and replayed on every
     * attach.
     */
    override fun showEnterGigDescription() {
        val command = ShowEnterGigDescriptionCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showEnterGigDescription()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Shows the entered description; each call adds a command, and replay follows call order.
     */
    override fun showGigDescriptionEntered(gigDescription: String?) {
        val command = ShowGigDescriptionEnteredCommand(gigDescription)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigDescriptionEntered(gigDescription)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Opens the hidden-description prompt; it is queued and replayed on each attach like the other
     * prompts.
     */
    override fun showEnterGigHiddenDescription() {
        val command = ShowEnterGigHiddenDescriptionCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showEnterGigHiddenDescription()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Shows the entered hidden description; it is replayed in call order with the other queued
     * commands.
     */
    override fun showGigHiddenDescriptionEntered(gigHiddenDescription: String?) {
        val command = ShowGigHiddenDescriptionEnteredCommand(gigHiddenDescription)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigHiddenDescriptionEntered(gigHiddenDescription)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Takes the date and time parts together. Unlike the date and time pickers, its command uses
     * AddToEndStrategy, so this picker call is replayed on every later attach.
     */
    override fun showSelectGigExpireDueDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int, currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
        val command = ShowSelectGigExpireDueDateCommand(currentYear, currentMonth, currentDayOfMonth, currentHourOfDay, currentMinute, is24HourView)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSelectGigExpireDueDate(currentYear, currentMonth, currentDayOfMonth, currentHourOfDay, currentMinute, is24HourView)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The worker list is held by reference; null is queued and replayed as null.
     */
    override fun showGigWorkersSelected(selectedWorkers: List<SelectedWorker>?) {
        val command = ShowGigWorkersSelectedCommand(selectedWorkers)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigWorkersSelected(selectedWorkers)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued after any earlier showGigWorkersSelected calls, so replay shows the selections and
     * then clears them, leaving the same end state as the live calls.
     */
    override fun showGigWorkersCleared() {
        val command = ShowGigWorkersClearedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigWorkersCleared()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The expiry text is queued and replayed on each attach.
     */
    override fun showGigExpireDueDateSelected(expireDueDate: String?) {
        val command = ShowGigExpireDueDateSelectedCommand(expireDueDate)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showGigExpireDueDateSelected(expireDueDate)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Replay keeps call order, so a clear issued after an organization selection is replayed after
     * it, and the reattached view ends cleared just as the live one did.
     */
    override fun clearDataDependsOnOrganization() {
        val command = ClearDataDependsOnOrganizationCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.clearDataDependsOnOrganization()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Follows the same ordering rule as clearDataDependsOnOrganization, applied to the
     * role-dependent data.
     */
    override fun clearDataDependsOnRole() {
        val command = ClearDataDependsOnRoleCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.clearDataDependsOnRole()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The confirmation dialog call stays in the queue, so a view that attaches later is asked to
     * show it again; two calls queue two dialogs.
     */
    override fun showPublishDialog(dateAndTime: String?, title: String?, roleTitle: String?, roleCount: Int, selectedWorkers: List<SelectedWorker>?, isNight: Boolean) {
        val command = ShowPublishDialogCommand(dateAndTime, title, roleTitle, roleCount, selectedWorkers, isNight)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showPublishDialog(dateAndTime, title, roleTitle, roleCount, selectedWorkers, isNight)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Has the same signature and queuing as showPublishDialog but a separate command class, so
     * each dialog is replayed in its own place in call order.
     */
    override fun showSaveAsDraftDialog(dateAndTime: String?, title: String?, roleTitle: String?, roleCount: Int, selectedWorkers: List<SelectedWorker>?, isNight: Boolean) {
        val command = ShowSaveAsDraftDialogCommand(dateAndTime, title, roleTitle, roleCount, selectedWorkers, isNight)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showSaveAsDraftDialog(dateAndTime, title, roleTitle, roleCount, selectedWorkers, isNight)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Completion is one-execution. It reaches the views attached now, or the first view to attach
     * if none is, and is removed afterwards so it never repeats on a reattach.
     */
    override fun gigCreated() {
        val command = GigCreatedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.gigCreated()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The attribute list is held by reference and replayed on every attach.
     */
    override fun showCustomAttributes(customAttributesList: List<CustomAttribute>?) {
        val command = ShowCustomAttributesCommand(customAttributesList)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showCustomAttributes(customAttributesList)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Loading state goes through the queue. showLoading then hideLoading are both kept and
     * replayed in order, so a reattached view ends with loading hidden.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued like showLoading; a hideLoading with no earlier showLoading is still replayed.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.hideLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Its command uses SkipStrategy, which queues nothing. An error raised while no view is
     * attached is never shown, and an error already shown is not repeated after a reattach.
     */
    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showError(stringResId)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Text overload of showError. It needs its own command class, ShowError1Command, because
     * ShowErrorCommand already carries the Int overload, though both use the tag "showError".
     */
    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showError(error)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Also uses SkipStrategy, so the update message reaches only views attached at the moment of
     * the call.
     */
    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view!!.showUpdateAvailableDialog(message)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each inner command stores the call's arguments as fields and passes a tag string and a
     * strategy class to ViewCommand; apply repeats the interface call from those fields on a view
     * that attaches later.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerCreateGigView>("showUpdateAvailableDialog", SkipStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showUpdateAvailableDialog(this.message)
        }
    }

    /**
     * Paired with ShowErrorCommand; the field type, String rather than Int, decides which
     * showError overload apply calls.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<ManagerCreateGigView>("showError", SkipStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showError(this.error)
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ManagerCreateGigView>("showError", SkipStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showError(this.stringResId)
        }
    }

    /**
     * hideLoading and showLoading both use AddToEndStrategy, which is what lets the loading pair
     * replay in order.
     */
    inner class HideLoadingCommand : ViewCommand<ManagerCreateGigView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<ManagerCreateGigView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showLoading()
        }
    }

    inner class ShowCustomAttributesCommand(val customAttributesList: List<CustomAttribute>?) : ViewCommand<ManagerCreateGigView>("showCustomAttributes", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showCustomAttributes(this.customAttributesList)
        }
    }

    /**
     * Besides the three date and time picker commands, this is the only command built on
     * OneExecutionStateStrategy.
     */
    inner class GigCreatedCommand : ViewCommand<ManagerCreateGigView>("gigCreated", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.gigCreated()
        }
    }

    inner class ShowSaveAsDraftDialogCommand(val dateAndTime: String?, val title: String?, val roleTitle: String?, val roleCount: Int, val selectedWorkers: List<SelectedWorker>?, val isNight: Boolean) : ViewCommand<ManagerCreateGigView>("showSaveAsDraftDialog", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSaveAsDraftDialog(this.dateAndTime, this.title, this.roleTitle, this.roleCount, this.selectedWorkers, this.isNight)
        }
    }

    /**
     * isNight is stored with the summary fields, so a replayed dialog gets the same night flag as
     * the original call.
     */
    inner class ShowPublishDialogCommand(val dateAndTime: String?, val title: String?, val roleTitle: String?, val roleCount: Int, val selectedWorkers: List<SelectedWorker>?, val isNight: Boolean) : ViewCommand<ManagerCreateGigView>("showPublishDialog", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showPublishDialog(this.dateAndTime, this.title, this.roleTitle, this.roleCount, this.selectedWorkers, this.isNight)
        }
    }

    inner class ClearDataDependsOnRoleCommand : ViewCommand<ManagerCreateGigView>("clearDataDependsOnRole", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.clearDataDependsOnRole()
        }
    }

    inner class ClearDataDependsOnOrganizationCommand : ViewCommand<ManagerCreateGigView>("clearDataDependsOnOrganization", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.clearDataDependsOnOrganization()
        }
    }

    inner class ShowGigExpireDueDateSelectedCommand(val expireDueDate: String?) : ViewCommand<ManagerCreateGigView>("showGigExpireDueDateSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigExpireDueDateSelected(this.expireDueDate)
        }
    }

    /**
     * Carries no fields; its effect on replay comes only from its place in the queue relative to
     * ShowGigWorkersSelectedCommand.
     */
    inner class ShowGigWorkersClearedCommand : ViewCommand<ManagerCreateGigView>("showGigWorkersCleared", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigWorkersCleared()
        }
    }

    inner class ShowGigWorkersSelectedCommand(val selectedWorkers: List<SelectedWorker>?) : ViewCommand<ManagerCreateGigView>("showGigWorkersSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigWorkersSelected(this.selectedWorkers)
        }
    }

    inner class ShowSelectGigExpireDueDateCommand(val currentYear: Int, val currentMonth: Int, val currentDayOfMonth: Int, val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean) : ViewCommand<ManagerCreateGigView>("showSelectGigExpireDueDate", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigExpireDueDate(this.currentYear, this.currentMonth, this.currentDayOfMonth, this.currentHourOfDay, this.currentMinute, this.is24HourView)
        }
    }

    inner class ShowGigHiddenDescriptionEnteredCommand(val gigHiddenDescription: String?) : ViewCommand<ManagerCreateGigView>("showGigHiddenDescriptionEntered", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigHiddenDescriptionEntered(this.gigHiddenDescription)
        }
    }

    inner class ShowEnterGigHiddenDescriptionCommand : ViewCommand<ManagerCreateGigView>("showEnterGigHiddenDescription", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showEnterGigHiddenDescription()
        }
    }

    inner class ShowGigDescriptionEnteredCommand(val gigDescription: String?) : ViewCommand<ManagerCreateGigView>("showGigDescriptionEntered", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigDescriptionEntered(this.gigDescription)
        }
    }

    inner class ShowEnterGigDescriptionCommand : ViewCommand<ManagerCreateGigView>("showEnterGigDescription", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showEnterGigDescription()
        }
    }

    /**
     * Holds the full worker-picker request, day and night times included, so a replay reopens the
     * picker with the same values.
     */
    inner class ShowSelectGigWorkersCommand(val requestCode: Int, val selectedOrganizationId: Int, val selectedRoleIds: IntArray?, val date: String?, val startAt: String?, val finishAt: String?, val nightDate: String?, val nightStartAt: String?, val nightFinishAt: String?, val night: Boolean, val selectedWorkersIds: IntArray?) : ViewCommand<ManagerCreateGigView>("showSelectGigWorkers", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigWorkers(this.requestCode, this.selectedOrganizationId, this.selectedRoleIds, this.date, this.startAt, this.finishAt, this.nightDate, this.nightStartAt, this.nightFinishAt, this.night, this.selectedWorkersIds)
        }
    }

    inner class ShowPublishViewCommand(val show: Boolean) : ViewCommand<ManagerCreateGigView>("showPublishView", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showPublishView(this.show)
        }
    }

    inner class ShowGigRoleSelectedCommand(val roleTitle: String?, val count: Int) : ViewCommand<ManagerCreateGigView>("showGigRoleSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigRoleSelected(this.roleTitle, this.count)
        }
    }

    inner class ShowSelectGigRoleCommand(val requestCode: Int, val selectedOrganizationIds: IntArray?, val selectedRolesIds: IntArray?, val selectedRoleCount: Int?) : ViewCommand<ManagerCreateGigView>("showSelectGigRole", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigRole(this.requestCode, this.selectedOrganizationIds, this.selectedRolesIds, this.selectedRoleCount)
        }
    }

    inner class ShowGigTimeToSelectedCommand(val timeTo: String?) : ViewCommand<ManagerCreateGigView>("showGigTimeToSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigTimeToSelected(this.timeTo)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, while the matching ShowGigTimeToSelectedCommand uses
     * AddToEndStrategy: the picker opens once per call, but the chosen value is replayed on every
     * reattach.
     */
    inner class ShowSelectGigTimeToCommand(val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean) : ViewCommand<ManagerCreateGigView>("showSelectGigTimeTo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigTimeTo(this.currentHourOfDay, this.currentMinute, this.is24HourView)
        }
    }

    inner class ShowGigTimeFromSelectedCommand(val timeFrom: String?) : ViewCommand<ManagerCreateGigView>("showGigTimeFromSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigTimeFromSelected(this.timeFrom)
        }
    }

    inner class ShowSelectGigTimeFromCommand(val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean) : ViewCommand<ManagerCreateGigView>("showSelectGigTimeFrom", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigTimeFrom(this.currentHourOfDay, this.currentMinute, this.is24HourView)
        }
    }

    inner class ShowGigDateSelectedCommand(val gigDate: String?) : ViewCommand<ManagerCreateGigView>("showGigDateSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigDateSelected(this.gigDate)
        }
    }

    /**
     * Uses the same one-execution strategy as the two time pickers; currentMonth is passed through
     * exactly as received, with no adjustment.
     */
    inner class ShowSelectGigDateCommand(val currentYear: Int, val currentMonth: Int, val currentDayOfMonth: Int) : ViewCommand<ManagerCreateGigView>("showSelectGigDate", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigDate(this.currentYear, this.currentMonth, this.currentDayOfMonth)
        }
    }

    inner class ShowGigLocationSelectedCommand(val locationAddress: String?) : ViewCommand<ManagerCreateGigView>("showGigLocationSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigLocationSelected(this.locationAddress)
        }
    }

    /**
     * Unlike the date and time pickers, the organization, location, role and worker pickers use
     * AddToEndStrategy, so their calls replay on each attach.
     */
    inner class ShowSelectGigLocationCommand(val requestCode: Int, val selectedOrganizationIds: IntArray?, val selectedLocationsIds: IntArray?) : ViewCommand<ManagerCreateGigView>("showSelectGigLocation", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigLocation(this.requestCode, this.selectedOrganizationIds, this.selectedLocationsIds)
        }
    }

    inner class ShowGigOrganizationSelectedCommand(val selectedOrganizationTitle: String?) : ViewCommand<ManagerCreateGigView>("showGigOrganizationSelected", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigOrganizationSelected(this.selectedOrganizationTitle)
        }
    }

    inner class ShowSelectGigOrganizationCommand(val requestCode: Int, val selectedOrganizationsIds: IntArray?) : ViewCommand<ManagerCreateGigView>("showSelectGigOrganization", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showSelectGigOrganization(this.requestCode, this.selectedOrganizationsIds)
        }
    }

    inner class ShowGigTitleEnteredCommand(val gigName: String?) : ViewCommand<ManagerCreateGigView>("showGigTitleEntered", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showGigTitleEntered(this.gigName)
        }
    }

    /**
     * Takes no fields, so a replay calls showEnterGigName with nothing to restore beyond the call
     * itself.
     */
    inner class ShowEnterGigNameCommand : ViewCommand<ManagerCreateGigView>("showEnterGigName", AddToEndStrategy::class.java) {

        override fun apply(view: ManagerCreateGigView) {
            view.showEnterGigName()
        }
    }
}
