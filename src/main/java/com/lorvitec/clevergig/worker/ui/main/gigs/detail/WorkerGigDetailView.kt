/*
 * Declares what the gig detail screen can be told to do. A presenter calls these methods to push
 * gig details, acceptance state, dialogs, work-log and expense widgets, and attachment upload
 * progress to the screen. Calls reach real views through `WorkerGigDetailView$$State`. That class
 * records each call as a command and replays the stored ones to views that attach later.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Comment
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ExpenseType
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment

/**
 * Extends BaseMvpView, so the state class also has to relay showLoading, hideLoading, both
 * showError overloads and showUpdateAvailableDialog through its own commands.
 */
interface WorkerGigDetailView : BaseMvpView {

    fun showGigCategory(title: String, time: String)

    fun showComments(comments: List<Comment>, showMoreEnabled: Boolean, showLessEnabled: Boolean)

    fun showGigDate(date: String)

    fun showGigRole(roleTitle: String)

    /**
     * Has two overloads, one taking a drawable resource id and the other a URL. The state class
     * records them as separate command types and replays them in the order they were called.
     */
    fun showGigIcon(drawableResId: Int)

    fun showGigIcon(url: String)

    fun showGigOrganizationTitle(organizationTitle: String)

    fun showGigTitle(title: String)

    fun showGigAddress(address: String)

    fun showGigLocationDescription(gigLocationDescription: String)

    fun showLocationOnMap(lat: Double, lng: Double, gigTitle: String, gigAddress: String)

    fun showGigAttachment(attachments: List<Attachment>)

    fun showGigTimebreak(hours: String, minutes: String)

    fun showGigDescription(description: String)

    fun showGigHiddenDescription(description: String)

    fun showGigCustomAttributes(customAttributes: List<CustomGigAttribute>)

    fun showOrganizationCustomAttributes(customAttributes: List<CustomGigAttribute>)

    fun showGigAcceptedWorkers(acceptedWorkers: List<Worker>)

    fun initAsCanBeAccepted()

    fun initAsAcceptedByMe()

    fun initAsAcceptedBySomeone()

    fun initAsApplied()

    fun initAsCanBeApplied()

    /**
     * The state class keeps this dialog request only until one view has shown it. Reattaching a
     * view therefore does not open the dialog again, unlike the AddToEnd calls around it.
     */
    fun showAcceptGigDialog(apply: Boolean,
                            gigDate: String,
                            gigTitle: String,
                            gigRole: String,
                            gigIsNight: Boolean,
                            isGroupAccept: Boolean,
                            groupStartAt: String,
                            groupFinishAt: String,
                            groupRecurringTitle: String)

    fun gigAccepted()

    fun checkCalendarPermission()

    fun showDeclineGigDialog()

    fun gigDeclined()

    fun closeGigDetailView()

    fun workLogged()

    fun showForceAcceptError(message: String)

    fun showSignedView(updateEnabled: Boolean)

    fun showSignView()

    fun hideSignatureView()

    fun showWorklogWidget()

    fun showLoggedWorkWidget(startAt: String,
                             finishAt: String,
                             pauseHours: Int,
                             pauseMinutes: Int,
                             distance: String,
                             spentHours: Int,
                             spentMinutes: Int,
                             updateEnabled: Boolean,
                             gigCategoryEnabled: Boolean,
                             sleepStartAt: String,
                             sleepEndAt: String)

    /**
     * Kotlin gives the state class's override the same emptyList default, because an override
     * cannot restate it. A call with only expenseTypes therefore still sends an empty expense
     * list.
     */
    fun showAddExpensesWidget(expenseTypes: List<ExpenseType>, expenses: List<Expense> = emptyList())

    fun showLoggedExpensesWidget(expenses: List<Expense>, totalExpenses: Double, updateEnabled: Boolean)

    fun showWorklogPlannedTime(hours: Int, minutes: Int)

    fun showWorklogStartAt(startAt: String)

    fun showWorklogFinishAt(finishAt: String)

    fun showWorklogPause(hours: Int, minutes: Int)

    fun showWorklogDeviation(hours: Int, minutes: Int)

    fun showWorklogSleepHours(gigCategoryEnabled: Boolean, sleepStartAt: String, sleepEndAt: String)

    fun showWorklogRealSpendTime(hours: Int, minutes: Int)

    fun showWorklogStartTimePicker(startHour: Int, startMinute: Int)

    fun showWorklogSleepStartTimePicker(startHour: Int, startMinute: Int)

    fun showWorklogFinishTimePicker(finishHour: Int, finishMinute: Int)

    fun showWorklogSleepFinishTimePicker(finishHour: Int, finishMinute: Int)

    fun showWorklogPausePicker()

    fun showWorklogImageWidget()

    fun showAttachments(attachments: List<ImageAttachment>)

    fun hideLogWorkButton()

    fun showOfferedBy(clientName: String)

    fun showBranding(color: String)

    /**
     * The no-argument form and the per-attachment form are separate overloads, and the state class
     * queues each with its own command class.
     */
    fun uploadingStarted()

    fun uploadingStarted(attachment: ImageAttachment)

    fun uploadingFinished(attachment: ImageAttachment)

    fun uploadingFailed(attachment: ImageAttachment, showUploadButton: Boolean)

    /**
     * This overload carries only the upload-button flag; the overload above carries the finished
     * attachment instead.
     */
    fun uploadingFinished(showUploadButton: Boolean)

    fun showGigRecurringType(gig: Gig)

    fun showGroupGigs(groupGigs: List<Any>)
}
