/*
 * Relays every WorkerGigDetailView call to the views attached right now and records it as a Moxy
 * ViewCommand, so views that attach later can be brought up to date. Each override builds a
 * command from its arguments and passes it to mViewCommands.beforeApply. It returns early when no
 * view is attached; otherwise it calls the same method on each view and ends with afterApply. The
 * strategy named in each command decides what stays queued: AddToEndStrategy appends, SkipStrategy
 * stores nothing, and OneExecutionStateStrategy keeps a command only until afterApply removes it.
 * The BaseMvpView calls for loading, errors and the update dialog use the same path.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Comment
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ExpenseType
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment

// Moxy locates the view state of WorkerGigDetailView by this class name
class `WorkerGigDetailView$$State` : MvpViewState<WorkerGigDetailView>(), WorkerGigDetailView {

    /**
     * Shows the pattern every override below repeats: build a command, let its strategy update the
     * queue, deliver the call live, then let the strategy finish. ShowGigCategoryCommand uses
     * AddToEndStrategy, so a call made before any view attaches is replayed to the first view that
     * does.
     */
    override fun showGigCategory(title: String, time: String) {

        // The command captures the arguments at call time, so a later replay passes these exact
        // title and time strings.
        val command = ShowGigCategoryCommand(title, time)
        // This has to run before the attached-view check. If it ran after, a call made while no
        // view is attached would never enter the queue and could not be replayed.
        mViewCommands.beforeApply(command)

        // With no view attached, the method stops here and afterApply is skipped. Queued AddToEnd
        // and OneExecution commands then wait for the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Live delivery calls the view method directly with the same arguments. The command object
        // is only used later, when a view is restored.
        for (view in mViews) {
            view.showGigCategory(title, time)
        }

        // Runs only after live delivery. AddToEndStrategy changes nothing here, so the command
        // stays queued.
        mViewCommands.afterApply(command)
    }

    /**
     * All three values go into one command. Each call appends another one, so pressing show more
     * twice before a view attaches leaves three commands, replayed in order with the latest last.
     */
    override fun showComments(comments: List<Comment>, showMoreEnabled: Boolean, showLessEnabled: Boolean) {

        val command = ShowCommentsCommand(comments, showMoreEnabled, showLessEnabled)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showComments(comments, showMoreEnabled, showLessEnabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Two calls before any view attaches leave two queued commands. The attaching view gets the
     * older date first and then the newer one.
     */
    override fun showGigDate(date: String) {

        val command = ShowGigDateCommand(date)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDate(date)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The role title is delivered now and also kept for any view that attaches afterwards.
     */
    override fun showGigRole(roleTitle: String) {

        val command = ShowGigRoleCommand(roleTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigRole(roleTitle)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The resource-id overload uses ShowGigIconCommand and the URL overload uses
     * ShowGigIcon1Command, so both kinds can sit in the queue together.
     */
    override fun showGigIcon(drawableResId: Int) {

        val command = ShowGigIconCommand(drawableResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigIcon(drawableResId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If showGigIcon(resId) and then showGigIcon(url) are called, replay repeats both in that
     * order, so the URL icon is applied last.
     */
    override fun showGigIcon(url: String) {

        val command = ShowGigIcon1Command(url)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigIcon(url)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The organization title is relayed and appended for replay, like the other header fields.
     */
    override fun showGigOrganizationTitle(organizationTitle: String) {

        val command = ShowGigOrganizationTitleCommand(organizationTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigOrganizationTitle(organizationTitle)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The title is queued on its own. showLocationOnMap stores its own copy of the gig title, so
     * the two commands replay independently.
     */
    override fun showGigTitle(title: String) {

        val command = ShowGigTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The address string is passed on unchanged and kept in its own queued command.
     */
    override fun showGigAddress(address: String) {

        val command = ShowGigAddressCommand(address)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigAddress(address)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy; each call adds one more ShowGigLocationDescriptionCommand.
     */
    override fun showGigLocationDescription(gigLocationDescription: String) {

        val command = ShowGigLocationDescriptionCommand(gigLocationDescription)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigLocationDescription(gigLocationDescription)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Latitude, longitude, title and address go into one command, so a replayed map keeps the
     * coordinates and labels together.
     */
    override fun showLocationOnMap(lat: Double, lng: Double, gigTitle: String, gigAddress: String) {

        val command = ShowLocationOnMapCommand(lat, lng, gigTitle, gigAddress)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLocationOnMap(lat, lng, gigTitle, gigAddress)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the list reference it was given and hands that same list to views both now
     * and on replay.
     */
    override fun showGigAttachment(attachments: List<Attachment>) {

        val command = ShowGigAttachmentCommand(attachments)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigAttachment(attachments)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Hours and minutes arrive as strings, so the command stores whatever text the caller
     * formatted and does no arithmetic.
     */
    override fun showGigTimebreak(hours: String, minutes: String) {

        val command = ShowGigTimebreakCommand(hours, minutes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigTimebreak(hours, minutes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued separately from the hidden description, so replaying one does not replay the other.
     */
    override fun showGigDescription(description: String) {

        val command = ShowGigDescriptionCommand(description)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigDescription(description)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Has its own command type, separate from showGigDescription; both are appended and replayed
     * in call order.
     */
    override fun showGigHiddenDescription(description: String) {

        val command = ShowGigHiddenDescriptionCommand(description)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigHiddenDescription(description)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The gig-level attribute list. The organization-level list has a different command class, so
     * both can be queued at once.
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

    /**
     * The organization-level attributes follow the same relay-and-append path as the gig-level
     * list above.
     */
    override fun showOrganizationCustomAttributes(customAttributes: List<CustomGigAttribute>) {

        val command = ShowOrganizationCustomAttributesCommand(customAttributes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showOrganizationCustomAttributes(customAttributes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The accepted-workers list is delivered now and appended for later views.
     */
    override fun showGigAcceptedWorkers(acceptedWorkers: List<Worker>) {

        val command = ShowGigAcceptedWorkersCommand(acceptedWorkers)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigAcceptedWorkers(acceptedWorkers)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each initAs method queues its own command. If initAsCanBeAccepted and later
     * initAsAcceptedByMe are called, a newly attached view receives both in that order, with
     * initAsAcceptedByMe applied last.
     */
    override fun initAsCanBeAccepted() {

        val command = InitAsCanBeAcceptedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAsCanBeAccepted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy does not remove earlier initAs commands, so they stay in the queue ahead of
     * this one.
     */
    override fun initAsAcceptedByMe() {

        val command = InitAsAcceptedByMeCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAsAcceptedByMe()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same AddToEnd relay as the other initAs methods; its position in the queue follows call
     * order.
     */
    override fun initAsAcceptedBySomeone() {

        val command = InitAsAcceptedBySomeoneCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAsAcceptedBySomeone()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Appended like the other initAs calls, so the initAs command called most recently replays
     * last.
     */
    override fun initAsApplied() {

        val command = InitAsAppliedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAsApplied()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Relayed and appended; nothing here removes a previously queued initAs command.
     */
    override fun initAsCanBeApplied() {

        val command = InitAsCanBeAppliedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAsCanBeApplied()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses OneExecutionStateStrategy, unlike the initAs calls. With a view attached, afterApply
     * drops the command right after delivery. Without one, the early return leaves it queued until
     * the next view attaches and receives it.
     */
    override fun showAcceptGigDialog(apply: Boolean, gigDate: String, gigTitle: String, gigRole: String, gigIsNight: Boolean, isGroupAccept: Boolean, groupStartAt: String, groupFinishAt: String, groupRecurringTitle: String) {

        // The nine arguments are stored in the order the interface declares them.
        // ShowAcceptGigDialogCommand's constructor takes them in that same order.
        val command = ShowAcceptGigDialogCommand(apply, gigDate, gigTitle, gigRole, gigIsNight, isGroupAccept, groupStartAt, groupFinishAt, groupRecurringTitle)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAcceptGigDialog(apply, gigDate, gigTitle, gigRole, gigIsNight, isGroupAccept, groupStartAt, groupFinishAt, groupRecurringTitle)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * gigAccepted uses AddToEndStrategy, so it stays queued after delivery and is sent again to
     * each view that attaches later.
     */
    override fun gigAccepted() {

        val command = GigAcceptedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gigAccepted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Goes through the one-execution path. Once a view has received the command, afterApply takes
     * it out of the queue.
     */
    override fun checkCalendarPermission() {

        val command = CheckCalendarPermissionCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkCalendarPermission()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Delivered live and then removed by afterApply. If no view is attached, it waits in the queue
     * for the next attach instead.
     */
    override fun showDeclineGigDialog() {

        val command = ShowDeclineGigDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeclineGigDialog()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like gigAccepted, it is kept after delivery, so a reattached view receives gigDeclined
     * again.
     */
    override fun gigDeclined() {

        val command = GigDeclinedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gigDeclined()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The close request is appended for replay, so a view attaching after this call receives it as
     * well.
     */
    override fun closeGigDetailView() {

        val command = CloseGigDetailViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.closeGigDetailView()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * workLogged is appended and replayed on later attaches, in order with the widget commands
     * around it.
     */
    override fun workLogged() {

        val command = WorkLoggedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.workLogged()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message is held only until one view receives it. With a view attached, afterApply
     * removes it immediately.
     */
    override fun showForceAcceptError(message: String) {

        val command = ShowForceAcceptErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showForceAcceptError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * updateEnabled travels inside the command, so replay restores the editable flag that was
     * sent.
     */
    override fun showSignedView(updateEnabled: Boolean) {

        val command = ShowSignedViewCommand(updateEnabled)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSignedView(updateEnabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showSignView and hideSignatureView queue separate commands. Calling show and then hide
     * replays both in that order, so the view ends hidden.
     */
    override fun showSignView() {

        val command = ShowSignViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSignView()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Appended after any earlier showSignView or showSignedView commands. Replay applies this hide
     * in its call position.
     */
    override fun hideSignatureView() {

        val command = HideSignatureViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideSignatureView()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A later showLoggedWorkWidget call does not remove this command, so both widgets are
     * requested again on replay, in call order.
     */
    override fun showWorklogWidget() {

        val command = ShowWorklogWidgetCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogWidget()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All eleven values go into one command, so replay rebuilds the widget exactly as it was sent.
     * For example, pauseHours 0 and pauseMinutes 30 come back as those same two integers.
     */
    override fun showLoggedWorkWidget(startAt: String, finishAt: String, pauseHours: Int, pauseMinutes: Int, distance: String, spentHours: Int, spentMinutes: Int, updateEnabled: Boolean, gigCategoryEnabled: Boolean, sleepStartAt: String, sleepEndAt: String) {

        val command = ShowLoggedWorkWidgetCommand(startAt, finishAt, pauseHours, pauseMinutes, distance, spentHours, spentMinutes, updateEnabled, gigCategoryEnabled, sleepStartAt, sleepEndAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoggedWorkWidget(startAt, finishAt, pauseHours, pauseMinutes, distance, spentHours, spentMinutes, updateEnabled, gigCategoryEnabled, sleepStartAt, sleepEndAt)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The override keeps the interface's emptyList default. Calling showAddExpensesWidget(types)
     * on this state therefore stores an empty expense list in the command.
     */
    override fun showAddExpensesWidget(expenseTypes: List<ExpenseType>, expenses: List<Expense>) {

        val command = ShowAddExpensesWidgetCommand(expenseTypes, expenses)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAddExpensesWidget(expenseTypes, expenses)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * totalExpenses is taken as given and not worked out from the list here. The command replays
     * it exactly as received.
     */
    override fun showLoggedExpensesWidget(expenses: List<Expense>, totalExpenses: Double, updateEnabled: Boolean) {

        val command = ShowLoggedExpensesWidgetCommand(expenses, totalExpenses, updateEnabled)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoggedExpensesWidget(expenses, totalExpenses, updateEnabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Planned time arrives as separate integers, for example 7 and 45, and both are stored
     * unchanged.
     */
    override fun showWorklogPlannedTime(hours: Int, minutes: Int) {

        val command = ShowWorklogPlannedTimeCommand(hours, minutes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogPlannedTime(hours, minutes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The start time string is relayed and appended, independently of the finish time.
     */
    override fun showWorklogStartAt(startAt: String) {

        val command = ShowWorklogStartAtCommand(startAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogStartAt(startAt)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The finish time has its own command, so replay sets start and finish in the order they were
     * called.
     */
    override fun showWorklogFinishAt(finishAt: String) {

        val command = ShowWorklogFinishAtCommand(finishAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogFinishAt(finishAt)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Pause hours and minutes are passed through without normalising; a value like 90 minutes
     * reaches the view as 90.
     */
    override fun showWorklogPause(hours: Int, minutes: Int) {

        val command = ShowWorklogPauseCommand(hours, minutes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogPause(hours, minutes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Deviation hours and minutes are relayed as given; no arithmetic happens here.
     */
    override fun showWorklogDeviation(hours: Int, minutes: Int) {

        val command = ShowWorklogDeviationCommand(hours, minutes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogDeviation(hours, minutes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The category flag and both sleep times are stored together, so replay passes them as one
     * unit.
     */
    override fun showWorklogSleepHours(gigCategoryEnabled: Boolean, sleepStartAt: String, sleepEndAt: String) {

        val command = ShowWorklogSleepHoursCommand(gigCategoryEnabled, sleepStartAt, sleepEndAt)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogSleepHours(gigCategoryEnabled, sleepStartAt, sleepEndAt)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The real spent time goes on as two integers and is appended for replay.
     */
    override fun showWorklogRealSpendTime(hours: Int, minutes: Int) {

        val command = ShowWorklogRealSpendTimeCommand(hours, minutes)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogRealSpendTime(hours, minutes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Time pickers use AddToEndStrategy, so a picker requested once is requested again from each
     * view that attaches later.
     */
    override fun showWorklogStartTimePicker(startHour: Int, startMinute: Int) {

        val command = ShowWorklogStartTimePickerCommand(startHour, startMinute)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogStartTimePicker(startHour, startMinute)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The sleep-start picker's hour and minute are captured in the command and sent unchanged on
     * replay.
     */
    override fun showWorklogSleepStartTimePicker(startHour: Int, startMinute: Int) {

        val command = ShowWorklogSleepStartTimePickerCommand(startHour, startMinute)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogSleepStartTimePicker(startHour, startMinute)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same as the start picker, but for the finish time, with its own command class.
     */
    override fun showWorklogFinishTimePicker(finishHour: Int, finishMinute: Int) {

        val command = ShowWorklogFinishTimePickerCommand(finishHour, finishMinute)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogFinishTimePicker(finishHour, finishMinute)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The sleep-finish picker request is appended; replay reopens it with the stored hour and
     * minute.
     */
    override fun showWorklogSleepFinishTimePicker(finishHour: Int, finishMinute: Int) {

        val command = ShowWorklogSleepFinishTimePickerCommand(finishHour, finishMinute)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogSleepFinishTimePicker(finishHour, finishMinute)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, yet each call adds another command to the queue.
     */
    override fun showWorklogPausePicker() {

        val command = ShowWorklogPausePickerCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogPausePicker()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The image widget request is appended and replayed on every later attach.
     */
    override fun showWorklogImageWidget() {

        val command = ShowWorklogImageWidgetCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWorklogImageWidget()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The image attachment list reference is stored in the command and handed to views both now
     * and on replay.
     */
    override fun showAttachments(attachments: List<ImageAttachment>) {

        val command = ShowAttachmentsCommand(attachments)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAttachments(attachments)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kept in the queue, so a reattached view hides the log-work button again when the queue
     * replays.
     */
    override fun hideLogWorkButton() {

        val command = HideLogWorkButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLogWorkButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The client name is relayed as given and kept for replay.
     */
    override fun showOfferedBy(clientName: String) {

        val command = ShowOfferedByCommand(clientName)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showOfferedBy(clientName)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The colour string is passed through without parsing; views receive exactly the text stored
     * in the command.
     */
    override fun showBranding(color: String) {

        val command = ShowBrandingCommand(color)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBranding(color)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Shares the tag "uploadingStarted" with the per-attachment overload. AddToEndStrategy appends
     * without consulting tags, so both kinds are queued.
     */
    override fun uploadingStarted() {

        val command = UploadingStartedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.uploadingStarted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The per-attachment start is stored with its ImageAttachment, so replay reports the start for
     * that same attachment object.
     */
    override fun uploadingStarted(attachment: ImageAttachment) {

        val command = UploadingStarted1Command(attachment)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.uploadingStarted(attachment)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The per-attachment finish. The overload that takes only the flag uses
     * UploadingFinished1Command instead.
     */
    override fun uploadingFinished(attachment: ImageAttachment) {

        val command = UploadingFinishedCommand(attachment)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.uploadingFinished(attachment)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The failed attachment and the upload-button flag are stored together and replayed in call
     * order with the start and finish commands.
     */
    override fun uploadingFailed(attachment: ImageAttachment, showUploadButton: Boolean) {

        val command = UploadingFailedCommand(attachment, showUploadButton)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.uploadingFailed(attachment, showUploadButton)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries only the flag, so replay cannot tell which attachment it belongs to. It is ordered
     * only by its queue position.
     */
    override fun uploadingFinished(showUploadButton: Boolean) {

        val command = UploadingFinished1Command(showUploadButton)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.uploadingFinished(showUploadButton)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The whole Gig object is kept by reference in the command and passed on unchanged.
     */
    override fun showGigRecurringType(gig: Gig) {

        val command = ShowGigRecurringTypeCommand(gig)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGigRecurringType(gig)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list is typed List<Any>, so the command accepts any element types and forwards them as
     * they are.
     */
    override fun showGroupGigs(groupGigs: List<Any>) {

        val command = ShowGroupGigsCommand(groupGigs)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGroupGigs(groupGigs)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading comes from BaseMvpView. If showLoading and then hideLoading are called, both
     * stay queued, so a reattached view shows the indicator, then hides it, and ends hidden.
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

    /**
     * Appended after any earlier showLoading; queue order is what leaves a restored view in the
     * right loading state.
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
     * Under SkipStrategy, beforeApply stores nothing. An error reported while no view is attached
     * is lost, and reattached views never see past errors.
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
     * The String overload of showError, also under SkipStrategy, so the message is delivered live
     * only.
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
     * Shown only to views attached at the moment of the call; nothing is kept for later attaches.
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
     * SkipStrategy stores nothing, so this command is not in the queue when views are restored.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) :
            ViewCommand<WorkerGigDetailView>("showUpdateAvailableDialog", SkipStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showUpdateAvailableDialog(message)
        }
    }

    /**
     * Shares the tag "showError" with ShowErrorCommand. SkipStrategy ignores tags, so the two
     * overloads do not affect each other.
     */
    inner class ShowError1Command(val error: String) :
            ViewCommand<WorkerGigDetailView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showError(error)
        }
    }

    /**
     * The resource-id form of showError; like its String twin, it is never queued.
     */
    inner class ShowErrorCommand(val stringResId: Int) :
            ViewCommand<WorkerGigDetailView>("showError", SkipStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showError(stringResId)
        }
    }

    /**
     * Appended like ShowLoadingCommand, so the two keep their relative order on replay.
     */
    inner class HideLoadingCommand : ViewCommand<WorkerGigDetailView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.hideLoading()
        }
    }

    /**
     * Kept for every later attach, together with any hide command that follows it.
     */
    inner class ShowLoadingCommand : ViewCommand<WorkerGigDetailView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showLoading()
        }
    }

    /**
     * Replays the stored List<Any> unchanged.
     */
    inner class ShowGroupGigsCommand(val groupGigs: List<Any>) :
            ViewCommand<WorkerGigDetailView>("showGroupGigs", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGroupGigs(groupGigs)
        }
    }

    /**
     * Holds the Gig reference passed in and replays it as is.
     */
    inner class ShowGigRecurringTypeCommand(val gig: Gig) :
            ViewCommand<WorkerGigDetailView>("showGigRecurringType", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigRecurringType(gig)
        }
    }

    /**
     * Its tag "uploadingFinished" matches UploadingFinishedCommand. AddToEndStrategy does not look
     * at it, so neither replaces the other.
     */
    inner class UploadingFinished1Command(val showUploadButton: Boolean) :
            ViewCommand<WorkerGigDetailView>("uploadingFinished", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.uploadingFinished(showUploadButton)
        }
    }

    /**
     * Both fields are replayed in one call, keeping the flag paired with its attachment.
     */
    inner class UploadingFailedCommand(val attachment: ImageAttachment, val showUploadButton: Boolean) :
            ViewCommand<WorkerGigDetailView>("uploadingFailed", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.uploadingFailed(attachment, showUploadButton)
        }
    }

    inner class UploadingFinishedCommand(val attachment: ImageAttachment) :
            ViewCommand<WorkerGigDetailView>("uploadingFinished", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.uploadingFinished(attachment)
        }
    }

    /**
     * Per-attachment start, replayed before any finish or failure command that was queued after
     * it.
     */
    inner class UploadingStarted1Command(val attachment: ImageAttachment) :
            ViewCommand<WorkerGigDetailView>("uploadingStarted", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.uploadingStarted(attachment)
        }
    }

    /**
     * The argument-free upload start command.
     */
    inner class UploadingStartedCommand : ViewCommand<WorkerGigDetailView>("uploadingStarted", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.uploadingStarted()
        }
    }

    /**
     * Replays the colour string exactly as it was sent.
     */
    inner class ShowBrandingCommand(val color: String) :
            ViewCommand<WorkerGigDetailView>("showBranding", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showBranding(color)
        }
    }

    inner class ShowOfferedByCommand(val clientName: String) :
            ViewCommand<WorkerGigDetailView>("showOfferedBy", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showOfferedBy(clientName)
        }
    }

    /**
     * Has no fields, so every instance replays the same call.
     */
    inner class HideLogWorkButtonCommand :
            ViewCommand<WorkerGigDetailView>("hideLogWorkButton", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.hideLogWorkButton()
        }
    }

    /**
     * Holds the image attachment list for replay.
     */
    inner class ShowAttachmentsCommand(val attachments: List<ImageAttachment>) :
            ViewCommand<WorkerGigDetailView>("showAttachments", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showAttachments(attachments)
        }
    }

    inner class ShowWorklogImageWidgetCommand :
            ViewCommand<WorkerGigDetailView>("showWorklogImageWidget", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogImageWidget()
        }
    }

    inner class ShowWorklogPausePickerCommand :
            ViewCommand<WorkerGigDetailView>("showWorklogPausePicker", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogPausePicker()
        }
    }

    /**
     * Replays the sleep-finish picker with the stored hour and minute.
     */
    inner class ShowWorklogSleepFinishTimePickerCommand(val finishHour: Int, val finishMinute: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogSleepFinishTimePicker", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogSleepFinishTimePicker(finishHour, finishMinute)
        }
    }

    inner class ShowWorklogFinishTimePickerCommand(val finishHour: Int, val finishMinute: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogFinishTimePicker", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogFinishTimePicker(finishHour, finishMinute)
        }
    }

    inner class ShowWorklogSleepStartTimePickerCommand(val startHour: Int, val startMinute: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogSleepStartTimePicker", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogSleepStartTimePicker(startHour, startMinute)
        }
    }

    /**
     * Replays the start picker with the hour and minute captured at call time.
     */
    inner class ShowWorklogStartTimePickerCommand(val startHour: Int, val startMinute: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogStartTimePicker", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogStartTimePicker(startHour, startMinute)
        }
    }

    inner class ShowWorklogRealSpendTimeCommand(val hours: Int, val minutes: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogRealSpendTime", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogRealSpendTime(hours, minutes)
        }
    }

    /**
     * The category flag and both sleep times are replayed together.
     */
    inner class ShowWorklogSleepHoursCommand(val gigCategoryEnabled: Boolean, val sleepStartAt: String, val sleepEndAt: String) :
            ViewCommand<WorkerGigDetailView>("showWorklogSleepHours", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogSleepHours(gigCategoryEnabled, sleepStartAt, sleepEndAt)
        }
    }

    inner class ShowWorklogDeviationCommand(val hours: Int, val minutes: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogDeviation", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogDeviation(hours, minutes)
        }
    }

    /**
     * Replays pause hours and minutes as two separate integers.
     */
    inner class ShowWorklogPauseCommand(val hours: Int, val minutes: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogPause", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogPause(hours, minutes)
        }
    }

    inner class ShowWorklogFinishAtCommand(val finishAt: String) :
            ViewCommand<WorkerGigDetailView>("showWorklogFinishAt", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogFinishAt(finishAt)
        }
    }

    inner class ShowWorklogStartAtCommand(val startAt: String) :
            ViewCommand<WorkerGigDetailView>("showWorklogStartAt", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogStartAt(startAt)
        }
    }

    inner class ShowWorklogPlannedTimeCommand(val hours: Int, val minutes: Int) :
            ViewCommand<WorkerGigDetailView>("showWorklogPlannedTime", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogPlannedTime(hours, minutes)
        }
    }

    /**
     * The expense list, total and flag are replayed in one call.
     */
    inner class ShowLoggedExpensesWidgetCommand(val expenses: List<Expense>, val totalExpenses: Double, val updateEnabled: Boolean) :
            ViewCommand<WorkerGigDetailView>("showLoggedExpensesWidget", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showLoggedExpensesWidget(expenses, totalExpenses, updateEnabled)
        }
    }

    /**
     * The expenses field is filled even when the caller relied on the default, so replay always
     * passes a list.
     */
    inner class ShowAddExpensesWidgetCommand(val expenseTypes: List<ExpenseType>, val expenses: List<Expense>) :
            ViewCommand<WorkerGigDetailView>("showAddExpensesWidget", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showAddExpensesWidget(expenseTypes, expenses)
        }
    }

    /**
     * Eleven fields, stored in the same order the interface declares its parameters, which apply
     * then passes on.
     */
    inner class ShowLoggedWorkWidgetCommand(val startAt: String, val finishAt: String, val pauseHours: Int, val pauseMinutes: Int, val distance: String, val spentHours: Int, val spentMinutes: Int, val updateEnabled: Boolean, val gigCategoryEnabled: Boolean, val sleepStartAt: String, val sleepEndAt: String) :
            ViewCommand<WorkerGigDetailView>("showLoggedWorkWidget", AddToEndStrategy::class.java) {

        /**
         * apply forwards the fields positionally, so the constructor order and this call order
         * have to stay matched.
         */
        override fun apply(view: WorkerGigDetailView) {
            view.showLoggedWorkWidget(startAt, finishAt, pauseHours, pauseMinutes, distance, spentHours, spentMinutes, updateEnabled, gigCategoryEnabled, sleepStartAt, sleepEndAt)
        }
    }

    /**
     * Has no fields; each queued instance makes the view show the work-log widget again.
     */
    inner class ShowWorklogWidgetCommand : ViewCommand<WorkerGigDetailView>("showWorklogWidget", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showWorklogWidget()
        }
    }

    inner class HideSignatureViewCommand :
            ViewCommand<WorkerGigDetailView>("hideSignatureView", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.hideSignatureView()
        }
    }

    inner class ShowSignViewCommand : ViewCommand<WorkerGigDetailView>("showSignView", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showSignView()
        }
    }

    /**
     * Replays the stored updateEnabled flag.
     */
    inner class ShowSignedViewCommand(val updateEnabled: Boolean) :
            ViewCommand<WorkerGigDetailView>("showSignedView", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showSignedView(updateEnabled)
        }
    }

    /**
     * Unlike showError, this prompt waits for a view when none is attached, but a view that has
     * shown it does not get it again.
     */
    inner class ShowForceAcceptErrorCommand(val message: String) :
            ViewCommand<WorkerGigDetailView>("showForceAcceptError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showForceAcceptError(message)
        }
    }

    /**
     * AddToEndStrategy keeps this command after delivery, so later attaches receive workLogged as
     * well.
     */
    inner class WorkLoggedCommand : ViewCommand<WorkerGigDetailView>("workLogged", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.workLogged()
        }
    }

    /**
     * Stays queued, so a view restored later also gets the close request.
     */
    inner class CloseGigDetailViewCommand : ViewCommand<WorkerGigDetailView>("closeGigDetailView", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.closeGigDetailView()
        }
    }

    /**
     * Kept after delivery, like GigAcceptedCommand.
     */
    inner class GigDeclinedCommand : ViewCommand<WorkerGigDetailView>("gigDeclined", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.gigDeclined()
        }
    }

    /**
     * The dialog request stays in the queue only until a view has received it once, so a later
     * attach does not open the decline dialog again.
     */
    inner class ShowDeclineGigDialogCommand : ViewCommand<WorkerGigDetailView>("showDeclineGigDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showDeclineGigDialog()
        }
    }

    /**
     * Runs once, so a later attach does not add the gig to the calendar again.
     */
    inner class CheckCalendarPermissionCommand : ViewCommand<WorkerGigDetailView>("checkCalendarPermission", OneExecutionStateStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.checkCalendarPermission()
        }
    }

    /**
     * Uses AddToEndStrategy, unlike the one-execution dialog commands next to it.
     */
    inner class GigAcceptedCommand : ViewCommand<WorkerGigDetailView>("gigAccepted", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.gigAccepted()
        }
    }

    /**
     * The Boolean property named apply shares its name with the apply method. Inside that method,
     * the bare name apply refers to the stored flag.
     */
    inner class ShowAcceptGigDialogCommand(val apply: Boolean, val gigDate: String, val gigTitle: String, val gigRole: String, val gigIsNight: Boolean, val isGroupAccept: Boolean, val groupStartAt: String, val groupFinishAt: String, val groupRecurringTitle: String) :
            ViewCommand<WorkerGigDetailView>("showAcceptGigDialog", OneExecutionStateStrategy::class.java) {

        /**
         * This is also the path that delivers a still-queued dialog to the next attaching view,
         * after which the one-execution strategy drops it.
         */
        override fun apply(view: WorkerGigDetailView) {
            view.showAcceptGigDialog(apply, gigDate, gigTitle, gigRole, gigIsNight, isGroupAccept, groupStartAt, groupFinishAt, groupRecurringTitle)
        }
    }

    /**
     * Each initAs command class has no fields; their queue position alone decides which state is
     * applied last on replay.
     */
    inner class InitAsCanBeAppliedCommand :
            ViewCommand<WorkerGigDetailView>("initAsCanBeApplied", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.initAsCanBeApplied()
        }
    }

    inner class InitAsAppliedCommand : ViewCommand<WorkerGigDetailView>("initAsApplied", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.initAsApplied()
        }
    }

    inner class InitAsAcceptedBySomeoneCommand :
            ViewCommand<WorkerGigDetailView>("initAsAcceptedBySomeone", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.initAsAcceptedBySomeone()
        }
    }

    inner class InitAsAcceptedByMeCommand :
            ViewCommand<WorkerGigDetailView>("initAsAcceptedByMe", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.initAsAcceptedByMe()
        }
    }

    inner class InitAsCanBeAcceptedCommand :
            ViewCommand<WorkerGigDetailView>("initAsCanBeAccepted", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.initAsCanBeAccepted()
        }
    }

    /**
     * Replays the accepted-workers list reference that was stored.
     */
    inner class ShowGigAcceptedWorkersCommand(val acceptedWorkers: List<Worker>) :
            ViewCommand<WorkerGigDetailView>("showGigAcceptedWorkers", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigAcceptedWorkers(acceptedWorkers)
        }
    }

    inner class ShowOrganizationCustomAttributesCommand(val customAttributes: List<CustomGigAttribute>) :
            ViewCommand<WorkerGigDetailView>("showOrganizationCustomAttributes", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showOrganizationCustomAttributes(customAttributes)
        }
    }

    inner class ShowGigCustomAttributesCommand(val customAttributes: List<CustomGigAttribute>) :
            ViewCommand<WorkerGigDetailView>("showGigCustomAttributes", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigCustomAttributes(customAttributes)
        }
    }

    inner class ShowGigHiddenDescriptionCommand(val description: String) :
            ViewCommand<WorkerGigDetailView>("showGigHiddenDescription", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigHiddenDescription(description)
        }
    }

    inner class ShowGigDescriptionCommand(val description: String) :
            ViewCommand<WorkerGigDetailView>("showGigDescription", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigDescription(description)
        }
    }

    /**
     * Replays both strings exactly as they were formatted by the caller.
     */
    inner class ShowGigTimebreakCommand(val hours: String, val minutes: String) :
            ViewCommand<WorkerGigDetailView>("showGigTimebreak", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigTimebreak(hours, minutes)
        }
    }

    inner class ShowGigAttachmentCommand(val attachments: List<Attachment>) :
            ViewCommand<WorkerGigDetailView>("showGigAttachment", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigAttachment(attachments)
        }
    }

    /**
     * Replays all four map values in one call.
     */
    inner class ShowLocationOnMapCommand(val lat: Double, val lng: Double, val gigTitle: String, val gigAddress: String) :
            ViewCommand<WorkerGigDetailView>("showLocationOnMap", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showLocationOnMap(lat, lng, gigTitle, gigAddress)
        }
    }

    inner class ShowGigLocationDescriptionCommand(val gigLocationDescription: String) :
            ViewCommand<WorkerGigDetailView>("showGigLocationDescription", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigLocationDescription(gigLocationDescription)
        }
    }

    inner class ShowGigAddressCommand(val address: String) :
            ViewCommand<WorkerGigDetailView>("showGigAddress", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigAddress(address)
        }
    }

    inner class ShowGigTitleCommand(val title: String) :
            ViewCommand<WorkerGigDetailView>("showGigTitle", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigTitle(title)
        }
    }

    inner class ShowGigOrganizationTitleCommand(val organizationTitle: String) :
            ViewCommand<WorkerGigDetailView>("showGigOrganizationTitle", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigOrganizationTitle(organizationTitle)
        }
    }

    /**
     * Replays the URL form of the icon. Its tag matches ShowGigIconCommand, which AddToEndStrategy
     * does not consult.
     */
    inner class ShowGigIcon1Command(val url: String) :
            ViewCommand<WorkerGigDetailView>("showGigIcon", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigIcon(url)
        }
    }

    /**
     * Replays the drawable resource id form of the icon.
     */
    inner class ShowGigIconCommand(val drawableResId: Int) :
            ViewCommand<WorkerGigDetailView>("showGigIcon", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigIcon(drawableResId)
        }
    }

    inner class ShowGigRoleCommand(val roleTitle: String) :
            ViewCommand<WorkerGigDetailView>("showGigRole", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigRole(roleTitle)
        }
    }

    inner class ShowGigDateCommand(val date: String) :
            ViewCommand<WorkerGigDetailView>("showGigDate", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigDate(date)
        }
    }

    /**
     * Replays the comment list with the two flags stored next to it.
     */
    inner class ShowCommentsCommand(val comments: List<Comment>, val showMoreEnabled: Boolean, val showLessEnabled: Boolean) :
            ViewCommand<WorkerGigDetailView>("showComments", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showComments(comments, showMoreEnabled, showLessEnabled)
        }
    }

    /**
     * Replays the category title and time strings captured when showGigCategory was called.
     */
    inner class ShowGigCategoryCommand(val title: String, val time: String) :
            ViewCommand<WorkerGigDetailView>("showGigCategory", AddToEndStrategy::class.java) {

        override fun apply(view: WorkerGigDetailView) {
            view.showGigCategory(title, time)
        }
    }
}
