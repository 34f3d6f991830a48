/*
 * Implements the edit-gig view contract as a Moxy view state that stands between the presenter and
 * any attached views. Each override wraps its arguments in a matching inner ViewCommand and passes
 * it to mViewCommands.beforeApply, so its strategy can queue it. The override then forwards the
 * call to every attached view and calls afterApply. Each command carries a tag string and a
 * strategy class, and the queue later replays the kept commands in order to a newly attached view.
 * SkipStrategy commands are never queued, so they reach only the views that are attached when the
 * call is made.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker

/**
 * Every override follows one fixed order: build the command, call beforeApply, return early when
 * no view is attached, deliver to each view, then call afterApply. A method added to the contract
 * needs the same shape plus a command class with a matching tag and strategy.
 */
class `ManagerEditGigView$$State` : MvpViewState<ManagerEditGigView>(), ManagerEditGigView {
	override fun showEnterGigName() {
		val command = ShowEnterGigNameCommand()
		// beforeApply runs before the view check so that, under AddToEnd or OneExecution, the
		// command is already queued even when nothing is attached and can be replayed on the next
		// attach.
		mViewCommands.beforeApply(command)
		// Returning here also skips afterApply; for one-shot commands, this keeps them queued
		// until a view shows up.
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		// mViews is a collection of attached views, and each one gets the same call with the same
		// arguments.
		for (view in mViews) {
			view.showEnterGigName()
		}
		// afterApply comes after delivery: AddToEnd leaves the command in the queue, while
		// OneExecution removes it because the attached views have already run it.
		mViewCommands.afterApply(command)
	}

	/**
	 * The tag string is the method name, and the strategy class given here decides replay
	 * behaviour, so it has to match the strategy annotated on the interface method.
	 */
	inner class ShowEnterGigNameCommand : ViewCommand<ManagerEditGigView>("showEnterGigName", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showEnterGigName() }
	}

	override fun showGigTitleEntered(gigName: String?) {
		val command = ShowGigTitleEnteredCommand(gigName)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigTitleEntered(gigName)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * gigName is nullable and stored as is, so a replay can hand null back to the view.
	 */
	inner class ShowGigTitleEnteredCommand(val gigName : String?)
		: ViewCommand<ManagerEditGigView>("showGigTitleEntered", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigTitleEntered(gigName) }
	}

	override fun showGigOrganizationSelected(selectedOrganizationTitle: String) {
		val command = ShowGigOrganizationSelectedCommand(selectedOrganizationTitle)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigOrganizationSelected(selectedOrganizationTitle)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigOrganizationSelectedCommand(val selectedOrganizationTitle: String)
		: ViewCommand<ManagerEditGigView>("showGigOrganizationSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigOrganizationSelected(selectedOrganizationTitle) }
	}

	override fun showSelectGigLocation(requestCode: Int, selectedOrganizationIds: IntArray, selectedLocationsIds: IntArray) {
		val command = ShowSelectGigLocationCommand(requestCode, selectedOrganizationIds, selectedLocationsIds)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigLocation(requestCode, selectedOrganizationIds, selectedLocationsIds)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The two IntArrays are stored by reference and not copied, so a replay passes the same array
	 * objects and sees any change made to them after this call.
	 */
	inner class ShowSelectGigLocationCommand(val requestCode: Int, val selectedOrganizationIds: IntArray, val selectedLocationsIds: IntArray)
		: ViewCommand<ManagerEditGigView>("showSelectGigLocation", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigLocation(requestCode, selectedOrganizationIds, selectedLocationsIds) }
	}

	override fun showGigLocationSelected(locationAddress: String) {
		val command = ShowGigLocationSelectedCommand(locationAddress)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigLocationSelected(locationAddress)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigLocationSelectedCommand(val locationAddress: String)
		: ViewCommand<ManagerEditGigView>("showGigLocationSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigLocationSelected(locationAddress) }
	}

	/**
	 * Example: if this is called while no view is attached, beforeApply queues the command and the
	 * early return leaves it there. The next attach opens the picker once and then drops the
	 * command, so a second attach does not reopen it.
	 */
	override fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
		val command = ShowSelectGigDateCommand(currentYear, currentMonth, currentDayOfMonth)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigDate(currentYear, currentMonth, currentDayOfMonth)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowSelectGigDateCommand(val currentYear: Int, val currentMonth: Int, val currentDayOfMonth: Int)
		: ViewCommand<ManagerEditGigView>("showSelectGigDate", OneExecutionStateStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigDate(currentYear, currentMonth, currentDayOfMonth) }
	}

	/**
	 * This call stays queued after delivery: picking a date twice leaves two entries, and a replay
	 * renders both in turn, with the later one last.
	 */
	override fun showGigDateSelected(gigDate: String) {
		val command = ShowGigDateSelectedCommand(gigDate)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigDateSelected(gigDate)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigDateSelectedCommand(val gigDate: String)
		: ViewCommand<ManagerEditGigView>("showGigDateSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigDateSelected(gigDate) }
	}

	override fun showSelectGigTimeFrom(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
		val command = ShowSelectGigTimeFromCommand(currentHourOfDay, currentMinute, is24HourView)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigTimeFrom(currentHourOfDay, currentMinute, is24HourView)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * A one-shot command like the date picker command; it holds the hour, the minute and the
	 * 24-hour flag for replay to a late view.
	 */
	inner class ShowSelectGigTimeFromCommand(val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean)
		: ViewCommand<ManagerEditGigView>("showSelectGigTimeFrom", OneExecutionStateStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigTimeFrom(currentHourOfDay, currentMinute, is24HourView) }
	}

	override fun showGigTimeFromSelected(timeFrom: String) {
		val command = ShowGigTimeFromSelectedCommand(timeFrom)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigTimeFromSelected(timeFrom)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigTimeFromSelectedCommand(val timeFrom: String)
		: ViewCommand<ManagerEditGigView>("showGigTimeFromSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigTimeFromSelected(timeFrom) }
	}

	override fun showSelectGigTimeTo(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
		val command = ShowSelectGigTimeToCommand(currentHourOfDay, currentMinute, is24HourView)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigTimeTo(currentHourOfDay, currentMinute, is24HourView)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Mirrors ShowSelectGigTimeFromCommand with its own tag, so the from and to pickers are queued
	 * and dropped independently.
	 */
	inner class ShowSelectGigTimeToCommand(val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean)
		: ViewCommand<ManagerEditGigView>("showSelectGigTimeTo", OneExecutionStateStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigTimeTo(currentHourOfDay, currentMinute, is24HourView) }
	}

	override fun showGigTimeToSelected(timeTo: String) {
		val command = ShowGigTimeToSelectedCommand(timeTo)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigTimeToSelected(timeTo)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigTimeToSelectedCommand(val timeTo: String)
		: ViewCommand<ManagerEditGigView>("showGigTimeToSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigTimeToSelected(timeTo) }
	}

	override fun showSelectGigRole(requestCode: Int, selectedOrganizationIds: IntArray, selectedRolesIds: IntArray, selectedRoleCount: Int?) {
		val command = ShowSelectGigRoleCommand(requestCode, selectedOrganizationIds, selectedRolesIds, selectedRoleCount)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigRole(requestCode, selectedOrganizationIds, selectedRolesIds, selectedRoleCount)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * selectedRoleCount stays nullable through the command, and both arrays are kept by reference,
	 * as in the location command.
	 */
	inner class ShowSelectGigRoleCommand(val requestCode: Int, val selectedOrganizationIds: IntArray, val selectedRolesIds: IntArray, val selectedRoleCount: Int?)
		: ViewCommand<ManagerEditGigView>("showSelectGigRole", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigRole(requestCode, selectedOrganizationIds, selectedRolesIds, selectedRoleCount) }
	}

	override fun showGigRoleSelected(roleTitle: String?, count: Int) {
		val command = ShowGigRoleSelectedCommand(roleTitle, count)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigRoleSelected(roleTitle, count)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigRoleSelectedCommand(val roleTitle: String?, val count: Int)
		: ViewCommand<ManagerEditGigView>("showGigRoleSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigRoleSelected(roleTitle, count) }
	}

	/**
	 * The long positional list must stay in the same order here, in the loop call and in apply;
	 * startAt and finishAt share the String type, so swapping them would still compile.
	 */
	override fun showSelectGigWorkers(requestCode: Int, selectedOrganizationId: Int, selectedRoleIds: IntArray, date : String, startAt : String, finishAt : String, nightDate : String?, nightStartAt : String?, nightFinishAt : String?, night : Boolean, selectedWorkersIds: IntArray?, gigId: Int) {
		val command = ShowSelectGigWorkersCommand(requestCode, selectedOrganizationId, selectedRoleIds, date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night, selectedWorkersIds, gigId)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigWorkers(requestCode, selectedOrganizationId, selectedRoleIds, date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night, selectedWorkersIds, gigId)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Holds every argument, including the nullable night fields and selectedWorkersIds, so a
	 * replay sends the view exactly the request that was first made.
	 */
	inner class ShowSelectGigWorkersCommand(val requestCode: Int, val selectedOrganizationId: Int, val selectedRoleIds: IntArray, val date : String, val startAt : String, val finishAt : String, val nightDate : String?, val nightStartAt : String?, val nightFinishAt : String?, val night : Boolean, val selectedWorkersIds: IntArray?, val gigId: Int)
		: ViewCommand<ManagerEditGigView>("showSelectGigWorkers", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigWorkers(requestCode, selectedOrganizationId, selectedRoleIds, date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night, selectedWorkersIds, gigId) }
	}

	override fun showGigSelectedWorkers(selectedWorkers: List<SelectedWorker>?) {
		val command = ShowGigSelectedWorkersCommand(selectedWorkers)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigSelectedWorkers(selectedWorkers)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The nullable list is stored as given; each call adds another queued entry rather than
	 * replacing the one before it.
	 */
	inner class ShowGigSelectedWorkersCommand(val selectedWorkers: List<SelectedWorker>?)
		: ViewCommand<ManagerEditGigView>("showGigSelectedWorkers", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigSelectedWorkers(selectedWorkers) }
	}

	override fun showGigAcceptedWorkers(selectedWorkers: List<Worker>?) {
		val command = ShowGigAcceptedWorkersCommand(selectedWorkers)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigAcceptedWorkers(selectedWorkers)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The view gets Worker values here and SelectedWorker values from showGigSelectedWorkers, and
	 * each kind keeps its own queued entries.
	 */
	inner class ShowGigAcceptedWorkersCommand(val selectedWorkers: List<Worker>?)
		: ViewCommand<ManagerEditGigView>("showGigAcceptedWorkers", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigAcceptedWorkers(selectedWorkers) }
	}

	override fun showGigExpireDueDateSelected(expireDueDate: String) {
		val command = ShowGigExpireDueDateSelectedCommand(expireDueDate)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigExpireDueDateSelected(expireDueDate)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigExpireDueDateSelectedCommand(val expireDueDate: String)
		: ViewCommand<ManagerEditGigView>("showGigExpireDueDateSelected", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigExpireDueDateSelected(expireDueDate) }
	}

	override fun showEnterGigDescription() {
		val command = ShowEnterGigDescriptionCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showEnterGigDescription()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Holds no arguments, yet each call still adds another entry to the queue.
	 */
	inner class ShowEnterGigDescriptionCommand
		: ViewCommand<ManagerEditGigView>("showEnterGigDescription", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showEnterGigDescription() }
	}

	override fun showGigDescriptionEntered(gigDescription: String) {
		val command = ShowGigDescriptionEnteredCommand(gigDescription)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigDescriptionEntered(gigDescription)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigDescriptionEnteredCommand(val gigDescription: String)
		: ViewCommand<ManagerEditGigView>("showGigDescriptionEntered", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigDescriptionEntered(gigDescription) }
	}

	override fun showEnterGigHiddenDescription() {
		val command = ShowEnterGigHiddenDescriptionCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showEnterGigHiddenDescription()
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowEnterGigHiddenDescriptionCommand
		: ViewCommand<ManagerEditGigView>("showEnterGigHiddenDescription", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showEnterGigHiddenDescription() }
	}

	override fun showGigHiddenDescriptionEntered(gigHiddenDescription: String) {
		val command = ShowGigHiddenDescriptionEnteredCommand(gigHiddenDescription)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigHiddenDescriptionEntered(gigHiddenDescription)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowGigHiddenDescriptionEnteredCommand(val gigHiddenDescription: String)
		: ViewCommand<ManagerEditGigView>("showGigHiddenDescriptionEntered", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigHiddenDescriptionEntered(gigHiddenDescription) }
	}

	override fun showSelectGigExpireDueDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int, currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
		val command = ShowSelectGigExpireDueDateCommand(currentYear, currentMonth, currentDayOfMonth, currentHourOfDay, currentMinute, is24HourView)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showSelectGigExpireDueDate(currentYear, currentMonth, currentDayOfMonth, currentHourOfDay, currentMinute, is24HourView)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Unlike the date and time picker commands, this one is AddToEnd, so it stays queued after
	 * running and every later attach replays it with the six stored values.
	 */
	inner class ShowSelectGigExpireDueDateCommand(val currentYear: Int, val currentMonth: Int, val currentDayOfMonth: Int, val currentHourOfDay: Int, val currentMinute: Int, val is24HourView: Boolean)
		: ViewCommand<ManagerEditGigView>("showSelectGigExpireDueDate", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showSelectGigExpireDueDate(currentYear, currentMonth, currentDayOfMonth, currentHourOfDay, currentMinute, is24HourView) }
	}

	override fun showGigWorkersCleared() {
		val command = ShowGigWorkersClearedCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showGigWorkersCleared()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Queued like the others, so on replay it runs at the same point in the sequence relative to
	 * the worker-list commands around it.
	 */
	inner class ShowGigWorkersClearedCommand
		: ViewCommand<ManagerEditGigView>("showGigWorkersCleared", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showGigWorkersCleared() }
	}

	/**
	 * Example: showUpdateView(true) then showUpdateView(false) with no view attached queues both;
	 * on attach the view gets true and then false, and ends with false.
	 */
	override fun showUpdateView(show: Boolean) {
		val command = ShowUpdateViewCommand(show)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showUpdateView(show)
		}
		mViewCommands.afterApply(command)
	}

	inner class ShowUpdateViewCommand(val show: Boolean)
		: ViewCommand<ManagerEditGigView>("showUpdateView", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showUpdateView(show) }
	}

	/**
	 * A view that attaches after the update still receives it, once.
	 */
	override fun gigUpdated() {
		// beforeApply queues this one-shot command even when no view is attached.
		val command = GigUpdatedCommand()
		mViewCommands.beforeApply(command)
		// This early return is what leaves the command in the queue for a view that attaches
		// later.
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.gigUpdated()
		}
		// Here afterApply removes the command because the attached views have just received it, so
		// it is not replayed afterwards.
		mViewCommands.afterApply(command)
	}

	inner class GigUpdatedCommand
		: ViewCommand<ManagerEditGigView>("gigUpdated", OneExecutionStateStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.gigUpdated() }
	}

	override fun showCustomAttributes(customAttributesList: List<CustomAttribute>?) {
		val command = ShowCustomAttributesCommand(customAttributesList)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showCustomAttributes(customAttributesList)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The nullable list is kept as given, so a null is replayed as null.
	 */
	inner class ShowCustomAttributesCommand(val customAttributesList: List<CustomAttribute>?)
		: ViewCommand<ManagerEditGigView>("showCustomAttributes", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showCustomAttributes(customAttributesList) }
	}

	/**
	 * Takes CustomGigAttribute values, a different type from showCustomAttributes; both are queued
	 * independently, so replay runs them in the order they were called.
	 */
	override fun fillCustomAttributes(customAttributesList: List<CustomGigAttribute>) {
		val command = FillCustomAttributesCommand(customAttributesList)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.fillCustomAttributes(customAttributesList)
		}
		mViewCommands.afterApply(command)
	}

	inner class FillCustomAttributesCommand(val customAttributesList: List<CustomGigAttribute>)
		: ViewCommand<ManagerEditGigView>("fillCustomAttributes", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.fillCustomAttributes(customAttributesList) }
	}

	/**
	 * showLoading and hideLoading are not declared in ManagerEditGigView itself but are queued
	 * here with AddToEnd. Example: show then hide while detached replays both in that order on
	 * attach, leaving loading hidden.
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

	inner class ShowLoadingCommand
		: ViewCommand<ManagerEditGigView>("showLoading", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showLoading() }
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
	 * Tagged hideLoading with AddToEnd, so it does not remove an earlier ShowLoadingCommand from
	 * the queue, and both stay.
	 */
	inner class HideLoadingCommand
		: ViewCommand<ManagerEditGigView>("hideLoading", AddToEndStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.hideLoading() }
	}

	/**
	 * Both showError overloads use SkipStrategy, which leaves the queue untouched, so with no view
	 * attached the error is dropped and a reattached view never sees it.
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

	/**
	 * Shares the tag showError with ShowError1Command; the two differ only in argument type.
	 */
	inner class ShowErrorCommand(val stringResId: Int)
		: ViewCommand<ManagerEditGigView>("showError", SkipStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showError(stringResId) }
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
	 * The 1 suffix only keeps this class name apart from ShowErrorCommand for the String overload.
	 */
	inner class ShowError1Command(val error: String)
		: ViewCommand<ManagerEditGigView>("showError", SkipStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showError(error) }
	}

	/**
	 * Also uses SkipStrategy: the dialog message reaches only the views attached at the time of
	 * the call.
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

	inner class ShowUpdateAvailableDialogCommand(val message: String)
		: ViewCommand<ManagerEditGigView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
		override fun apply(view: ManagerEditGigView) { view.showUpdateAvailableDialog(message) }
	}
}
