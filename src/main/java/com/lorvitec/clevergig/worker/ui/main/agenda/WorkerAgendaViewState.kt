/*
 * Implements WorkerAgendaView as a Moxy view state that sits between the presenter and its
 * attached views. Each method wraps its arguments in a command, passes it to
 * mViewCommands.beforeApply so its strategy can record it, calls every attached view directly,
 * then calls afterApply. With no view attached it returns before the views and afterApply, so a
 * recorded command waits and is replayed through its apply method once a view attaches. The
 * strategy named on each command class decides what is kept: a one-shot call, an ever-growing
 * list, or nothing.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.worker.widget.calendar.data.Event

open class `WorkerAgendaView$$State` : MvpViewState<WorkerAgendaView>(), WorkerAgendaView {
    override fun showTimeOff(requestCode: Int, date: String) {
        val command = ShowTimeOffCommand(requestCode, date)
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so a OneExecutionStateStrategy command stays queued
        // until an attached view has run it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTimeOff(requestCode, date)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy keeps a call only until a view has run it once, so a reattached
     * view does not replay a showTimeOff it already handled.
     */
    inner class ShowTimeOffCommand(val requestCode: Int, val date: String) : ViewCommand<WorkerAgendaView>("showTimeOff", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
            view.showTimeOff(requestCode, date)
        }
    }

    override fun showTimeOff(requestCode: Int, date: String, id: Long) {
        val command = ShowTimeOff1Command(requestCode, date, id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTimeOff(requestCode, date, id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Shares the "showTimeOff" tag with ShowTimeOffCommand but is its own class, so a replay calls
     * the overload that carries the id.
     */
    inner class ShowTimeOff1Command(val requestCode: Int, val date: String, val id: Long) : ViewCommand<WorkerAgendaView>("showTimeOff", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
            view.showTimeOff(requestCode, date, id)
        }
    }

    override fun showMonthEvents(events: List<Event>) {
        val command = ShowMonthEventsCommand(events)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMonthEvents(events)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every call, so the queue grows by one list per month load, and a
     * reattached view replays all of them in the order they were sent.
     */
    inner class ShowMonthEventsCommand(val events: List<Event>) : ViewCommand<WorkerAgendaView>("showMonthEvents", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
            view.showMonthEvents(events)
        }
    }

    override fun showUpcomingGigs(startDate: String, endDate: String) {
        val command = ShowUpcomingGigsCommand(startDate, endDate)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUpcomingGigs(startDate, endDate)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Run once like showTimeOff, so a view that attaches again does not reopen the day's gigs.
     */
    inner class ShowUpcomingGigsCommand(val startDate: String, val endDate: String) : ViewCommand<WorkerAgendaView>("showUpcomingGigs", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
            view.showUpcomingGigs(startDate, endDate)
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
     * showLoading and hideLoading both append, so a replay ends in whichever came last: a
     * showLoading followed by hideLoading leaves loading hidden.
     */
    inner class ShowLoadingCommand : ViewCommand<WorkerAgendaView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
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

    inner class HideLoadingCommand : ViewCommand<WorkerAgendaView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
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
     * SkipStrategy records nothing, so an error sent while no view is attached is lost and is
     * never replayed.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerAgendaView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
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
     * The String overload is skipped in the same way and shares the "showError" tag with the
     * resource-id one.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<WorkerAgendaView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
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
     * Also skipped: a view that attaches after this call never sees the update dialog.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerAgendaView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerAgendaView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
