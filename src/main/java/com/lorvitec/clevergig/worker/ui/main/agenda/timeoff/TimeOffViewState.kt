/*
 * Records and forwards every TimeOffView call through Moxy's view state, so the time-off screen
 * can be rebuilt after its view detaches. Each override wraps its arguments in an inner
 * ViewCommand, lets the command queue apply that command's strategy, then calls the same method on
 * each attached view. Commands built with AddToEndStrategy stay in the queue and are replayed in
 * call order to a view that attaches later. Commands built with SkipStrategy are never stored, so
 * they reach only views attached at the time of the call.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Is the TimeOffView the presenter talks to; mViews holds the attached views and mViewCommands the
 * replay queue, both inherited from MvpViewState.
 */
class `TimeOffView$$State` : MvpViewState<TimeOffView>(), TimeOffView {

    override fun showDate(date: String) {
        val command: ViewCommand<TimeOffView> = ShowDateCommand(date)
        // Runs before the attach check, so an AddToEndStrategy command like this one is queued
        // even when no view is attached and reaches the next view on attach; moving it below the
        // return would lose calls made while detached.
        mViewCommands.beforeApply(command)

        // With no view attached the method ends here and afterApply is not reached; for
        // SkipStrategy commands that means the call has no effect at all.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDate(date)
        }

        // Lets the queue's strategy act once the call has been delivered; the early return above
        // skips it.
        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so a view that attaches later is switched to update mode again
     * during replay.
     */
    override fun showAsUpdate() {
        val command: ViewCommand<TimeOffView> = ShowAsUpdateCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAsUpdate()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All fourteen values are stored in the command so a replay fills the form with exactly what
     * was passed; reason may be null and is passed on as null.
     */
    override fun showTimeOff(allDay: Boolean, startAt: String, endAt: String, recurrent: Boolean, recurrentEveryDay: Boolean, recurrentSelectedDays: Boolean, monday: Boolean, tuesday: Boolean, wednesday: Boolean, thursday: Boolean, friday: Boolean, saturday: Boolean, sunday: Boolean, reason: String?) {
        val command: ViewCommand<TimeOffView> = ShowTimeOffCommand(allDay, startAt, endAt, recurrent, recurrentEveryDay, recurrentSelectedDays, monday, tuesday, wednesday, thursday, friday, saturday, sunday, reason)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTimeOff(allDay, startAt, endAt, recurrent, recurrentEveryDay, recurrentSelectedDays, monday, tuesday, wednesday, thursday, friday, saturday, sunday, reason)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy: when no view is attached the picker request is dropped, because
     * beforeApply stores nothing and the early return skips delivery.
     */
    override fun showStartAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean) {
        val command: ViewCommand<TimeOffView> = ShowStartAtTimePickerCommand(hour, minute, is24HourView)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStartAtTimePicker(hour, minute, is24HourView)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEndAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean) {
        val command: ViewCommand<TimeOffView> = ShowEndAtTimePickerCommand(hour, minute, is24HourView)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEndAtTimePicker(hour, minute, is24HourView)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call adds another command: after showStartAt("A") and showStartAt("B") while detached,
     * both are replayed in that order, so "B" is the last value the view receives.
     */
    override fun showStartAt(startAt: String) {
        val command: ViewCommand<TimeOffView> = ShowStartAtCommand(startAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStartAt(startAt)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEndAt(endAt: String) {
        val command: ViewCommand<TimeOffView> = ShowEndAtCommand(endAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEndAt(endAt)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy like the form commands, so a view attaching after the call
     * still receives it during replay.
     */
    override fun timeOffAdded() {
        val command: ViewCommand<TimeOffView> = TimeOffAddedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.timeOffAdded()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Nothing is recorded for this call, so if it is made while the view is detached the dialog
     * request is lost.
     */
    override fun showDeleteDialog() {
        val command: ViewCommand<TimeOffView> = ShowDeleteDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeleteDialog()
        }

        mViewCommands.afterApply(command)
    }

    override fun showUpdateDialog() {
        val command: ViewCommand<TimeOffView> = ShowUpdateDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUpdateDialog()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading commands are queued with AddToEndStrategy; a show followed by a hide replays as show
     * then hide, so a reattached view ends with the indicator matching the last call.
     */
    override fun showLoading() {
        val command: ViewCommand<TimeOffView> = ShowLoadingCommand()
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
        val command: ViewCommand<TimeOffView> = HideLoadingCommand()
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
     * Both showError overloads use the tag "showError" but separate command classes;
     * ShowErrorCommand carries a string resource id, ShowError1Command a text.
     */
    override fun showError(stringResId: Int) {
        val command: ViewCommand<TimeOffView> = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(stringResId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command: ViewCommand<TimeOffView> = ShowError1Command(error)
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
     * Skipped like the errors, so the message reaches only views attached at the time of the call.
     */
    override fun showUpdateAvailableDialog(message: String) {
        val command: ViewCommand<TimeOffView> = ShowUpdateAvailableDialogCommand(message)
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
     * Each inner command holds the call's arguments in vals and repeats the call in apply; the
     * first constructor argument is the tag and the second picks the strategy class.
     */
    inner class ShowUpdateAvailableDialogCommand internal constructor(val message: String) : ViewCommand<TimeOffView>("showUpdateAvailableDialog", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    inner class ShowError1Command internal constructor(val error: String) : ViewCommand<TimeOffView>("showError", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand internal constructor(val stringResId: Int) : ViewCommand<TimeOffView>("showError", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showError(stringResId)
        }
    }

    /**
     * Hide and show have separate tags but share AddToEndStrategy, so their relative order in the
     * queue is kept.
     */
    inner class HideLoadingCommand internal constructor() : ViewCommand<TimeOffView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand internal constructor() : ViewCommand<TimeOffView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showLoading()
        }
    }

    /**
     * SkipStrategy keeps nothing, so a recreated view is not told to show the update dialog again.
     */
    inner class ShowUpdateDialogCommand internal constructor() : ViewCommand<TimeOffView>("showUpdateDialog", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showUpdateDialog()
        }
    }

    /**
     * Not queued either, like the update dialog, so the delete dialog is not requested again on
     * reattach.
     */
    inner class ShowDeleteDialogCommand internal constructor() : ViewCommand<TimeOffView>("showDeleteDialog", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showDeleteDialog()
        }
    }

    inner class TimeOffAddedCommand internal constructor() : ViewCommand<TimeOffView>("timeOffAdded", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.timeOffAdded()
        }
    }

    /**
     * Each instance keeps its own endAt; AddToEndStrategy removes no earlier ShowEndAtCommand
     * entries, so the queue grows with every call.
     */
    inner class ShowEndAtCommand internal constructor(val endAt: String) : ViewCommand<TimeOffView>("showEndAt", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showEndAt(endAt)
        }
    }

    inner class ShowStartAtCommand internal constructor(val startAt: String) : ViewCommand<TimeOffView>("showStartAt", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showStartAt(startAt)
        }
    }

    /**
     * Hour, minute and is24HourView are passed on as given; the picker is not replayed on reattach.
     */
    inner class ShowEndAtTimePickerCommand internal constructor(val hour: Int, val minute: Int, val is24HourView: Boolean) : ViewCommand<TimeOffView>("showEndAtTimePicker", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showEndAtTimePicker(hour, minute, is24HourView)
        }
    }

    inner class ShowStartAtTimePickerCommand internal constructor(val hour: Int, val minute: Int, val is24HourView: Boolean) : ViewCommand<TimeOffView>("showStartAtTimePicker", SkipStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showStartAtTimePicker(hour, minute, is24HourView)
        }
    }

    /**
     * The eleven booleans, two time strings and reason are passed to showTimeOff by position, so
     * swapping two booleans here would still compile but show the wrong flags.
     */
    inner class ShowTimeOffCommand internal constructor(val allDay: Boolean, val startAt: String, val endAt: String, val recurrent: Boolean, val recurrentEveryDay: Boolean, val recurrentSelectedDays: Boolean, val monday: Boolean, val tuesday: Boolean, val wednesday: Boolean, val thursday: Boolean, val friday: Boolean, val saturday: Boolean, val sunday: Boolean, val reason: String?) : ViewCommand<TimeOffView>("showTimeOff", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showTimeOff(allDay, startAt, endAt, recurrent, recurrentEveryDay, recurrentSelectedDays, monday, tuesday, wednesday, thursday, friday, saturday, sunday, reason)
        }
    }

    /**
     * Carries no data; each call queues a new instance, so replay calls showAsUpdate once per
     * original call.
     */
    inner class ShowAsUpdateCommand internal constructor() : ViewCommand<TimeOffView>("showAsUpdate", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showAsUpdate()
        }
    }

    /**
     * Queued so the date is restored on reattach; after several calls, the last date replayed is
     * the last one the view receives.
     */
    inner class ShowDateCommand internal constructor(val date: String) : ViewCommand<TimeOffView>("showDate", AddToEndStrategy::class.java) {

        override fun apply(view: TimeOffView) {
            view.showDate(date)
        }
    }
}
