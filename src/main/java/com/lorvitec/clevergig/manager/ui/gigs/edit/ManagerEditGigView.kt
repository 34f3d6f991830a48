/*
 * Declares the calls the edit-gig presenter can make on its screen, and tags each one with a Moxy
 * state strategy that the view state reads to decide whether to keep the call for replay. The
 * showSelect... calls carry the current choices, such as request codes, id arrays and date or time
 * parts. The ...Selected and ...Entered calls carry single chosen values. Four calls here use
 * OneExecutionStateStrategy, so each runs once and is then dropped. The other calls declared here
 * pile up in call order.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker

/**
 * Contract for the gig edit screen. Most methods here are tagged AddToEndStrategy, so the view
 * state queues each such call and replays the whole queue, in call order, to any view that attaches
 * later, for example after the activity is recreated.
 */
interface ManagerEditGigView : BaseMvpView {
	@StateStrategyType(AddToEndStrategy::class)
	fun showEnterGigName()

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigTitleEntered(gigName : String?)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigOrganizationSelected(selectedOrganizationTitle: String)

	@StateStrategyType(AddToEndStrategy::class)
	fun showSelectGigLocation(requestCode: Int, selectedOrganizationIds: IntArray, selectedLocationsIds: IntArray)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigLocationSelected(locationAddress: String)

	/**
	 * With OneExecutionStateStrategy, a call made while no view is attached waits in the queue,
	 * runs on the next attach and is then removed, so recreating the screen does not fire it a
	 * second time.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigDateSelected(gigDate : String)

	/**
	 * Uses the same one-shot strategy as showSelectGigDate; is24HourView is passed through
	 * unchanged.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showSelectGigTimeFrom(currentHourOfDay: Int, currentMinute: Int, is24HourView : Boolean)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigTimeFromSelected(timeFrom : String)

	/**
	 * This is a separate one-shot call from showSelectGigTimeFrom, so both can be pending at the
	 * same time.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showSelectGigTimeTo(currentHourOfDay: Int, currentMinute: Int, is24HourView : Boolean)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigTimeToSelected(timeTo : String)

	/**
	 * This call uses AddToEndStrategy, so it stays queued after it runs and is replayed on each
	 * later attach; selectedRoleCount may be null.
	 */
	@StateStrategyType(AddToEndStrategy::class)
	fun showSelectGigRole(requestCode: Int, selectedOrganizationIds: IntArray, selectedRolesIds: IntArray, selectedRoleCount: Int?)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigRoleSelected(roleTitle: String?, count: Int)

	/**
	 * Twelve positional arguments: the three night strings and selectedWorkersIds are nullable
	 * while date, startAt and finishAt are not, and the view state must keep this exact order.
	 */
	@StateStrategyType(AddToEndStrategy::class)
	fun showSelectGigWorkers(requestCode: Int, selectedOrganizationId: Int, selectedRoleIds: IntArray,
							 date: String, startAt: String, finishAt: String,
							 nightDate: String?, nightStartAt: String?, nightFinishAt: String?, night: Boolean,
							 selectedWorkersIds: IntArray?, gigId: Int)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigSelectedWorkers(selectedWorkers: List<SelectedWorker>?)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigAcceptedWorkers(selectedWorkers: List<Worker>?)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigExpireDueDateSelected(expireDueDate : String)

	@StateStrategyType(AddToEndStrategy::class)
	fun showEnterGigDescription()

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigDescriptionEntered(gigDescription : String)

	@StateStrategyType(AddToEndStrategy::class)
	fun showEnterGigHiddenDescription()

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigHiddenDescriptionEntered(gigHiddenDescription : String)

	/**
	 * Unlike the date and time pickers above, this call uses AddToEndStrategy, so it stays queued
	 * and is replayed on every later attach.
	 */
	@StateStrategyType(AddToEndStrategy::class)
	fun showSelectGigExpireDueDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int,
                                   currentHourOfDay: Int, currentMinute: Int, is24HourView : Boolean)

	@StateStrategyType(AddToEndStrategy::class)
	fun showGigWorkersCleared()

	@StateStrategyType(AddToEndStrategy::class)
	fun fillCustomAttributes(customAttributesList: List<CustomGigAttribute>)

	@StateStrategyType(AddToEndStrategy::class)
	fun showCustomAttributes(customAttributesList: List<CustomAttribute>?)

	/**
	 * This call runs once and is then dropped from the queue, so a recreated view does not receive
	 * it again.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun gigUpdated()

	/**
	 * Every call with true or false is queued, so a reattached view replays them in order and ends
	 * in the state set by the last one.
	 */
	@StateStrategyType(AddToEndStrategy::class)
	fun showUpdateView(show: Boolean)
}
