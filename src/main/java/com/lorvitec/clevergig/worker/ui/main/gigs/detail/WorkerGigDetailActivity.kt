/*
 * Renders the state of WorkerGigDetailPresenter for one gig, whose id arrives as an intent extra,
 * and sends clicks, text edits and picker results back to the presenter. The presenter decides
 * what to show; this activity mostly toggles section visibility for main info, accept and decline
 * actions, worklog, expenses, signature, photos and comments, and fills the adapters. Results from
 * the signature screen and the image picker come back through onActivityResult, and calendar
 * access goes through runWithPermissions. Callers open it with startActivityForResult through the
 * companion's start methods and get RESULT_OK after an accept, a decline or logged work.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.util.FileUriUtils
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Comment
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ExpenseType
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.utils.load
import com.lorvitec.clevergig.shared.utils.permissions.runWithPermissions
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter.AttachmentsAdapter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter.CommentsAdapter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter.ExpensesAdapter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter.GroupGigsAdapter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter.ImageAttachmentsAdapter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import com.lorvitec.clevergig.worker.ui.main.sign.SignatureActivity
import com.lorvitec.clevergig.worker.widget.AcceptGigDialog
import com.lorvitec.clevergig.worker.widget.DeclineGigDialog
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.worker_activity_gig_detail.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.doAsync

/**
 * A worker's gig: its details, accept/decline, and for a completed gig the worklog (hours,
 * expenses, signature, photos). Sets RESULT_OK whenever the gig changed on the server.
 */
class WorkerGigDetailActivity : BaseMvpActivity(), WorkerGigDetailView {

    /**
     * Filled by Moxy through providePresenter instead of a no-argument constructor, so the
     * presenter receives a context and the gig id.
     */
    @InjectPresenter
    lateinit var mPresenter: WorkerGigDetailPresenter

    /**
     * Uses the application context because the presenter outlives a recreated activity:
     * MvpAppCompatActivity destroys presenters only while finishing. A missing extra hands the
     * presenter Gig.UNDEFINED_GIG_ID.
     */
    @ProvidePresenter
    fun providePresenter(): WorkerGigDetailPresenter =
        WorkerGigDetailPresenter(applicationContext, intent.getIntExtra(KEY_GIG_ID, Gig.UNDEFINED_GIG_ID))

    /**
     * The adapters are built when the activity object is constructed, before onCreate, and are
     * attached to their lists in setUpLists.
     */
    private val attachmentsAdapter = AttachmentsAdapter(WorkerGigDetailActivityAttachmentClickRef(this))
    private val imageAttachmentsAdapter = ImageAttachmentsAdapter(
        WorkerGigDetailActivityImageAttachmentRemoveRef(this),
        WorkerGigDetailActivityImageAttachmentClickRef(this)
    )
    private val commentsAdapter = CommentsAdapter()
    private val expensesAdapter = ExpensesAdapter()
    private val groupGigsAdapter = GroupGigsAdapter()

    /**
     * Kept from the last showAddExpensesWidget call so btnAddExpenseRow can offer the same types;
     * it is empty until that call.
     */
    private var expenseTypes: List<ExpenseType> = emptyList()
    /**
     * Set by showLocationOnMap; while it is null, a tap on the address does nothing.
     */
    private var mapUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_gig_detail)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.tvShiftDetailTitle)
        // Lists are wired before the widgets; both rely on views that exist only after
        // setContentView.
        setUpLists()
        setUpWidgets()
    }

    private fun setUpLists() {
        // Every list on this screen stacks vertically.
        listOf(rvGigAttachments, rvImageAttachments, rvComments, rvExpenses, rvGroupGigs).forEach {
            it.layoutManager = LinearLayoutManager(this)
        }
        rvGigAttachments.adapter = attachmentsAdapter
        rvImageAttachments.adapter = imageAttachmentsAdapter
        rvComments.adapter = commentsAdapter
        rvExpenses.adapter = expensesAdapter
        rvGroupGigs.adapter = groupGigsAdapter
    }

    private fun setUpWidgets() {
        btnAccept.setOnClickListener { mPresenter.acceptGigClicked() }
        btnDecline.setOnClickListener { mPresenter.declineGigClicked() }
        // Reads mapUri at tap time, so a location that arrives after onCreate still takes effect.
        tvGigAddress.setOnClickListener { mapUri?.let { startActivity(Intent(Intent.ACTION_VIEW, it)) } }
        tvShowAllGroupGigs.setOnClickListener {
            // Toggles the adapter first and then reads expanded again, so the label matches the
            // new state: expanded shows the show-less text.
            if (groupGigsAdapter.expanded) groupGigsAdapter.collapse() else groupGigsAdapter.expand()
            tvShowAllGroupGigs.setText(if (groupGigsAdapter.expanded) R.string.tvGigDetailShowLess else R.string.tvGigDetailShowAll)
        }

        tvStartAt.setOnClickListener { mPresenter.startTimeClicked() }
        tvFinishAt.setOnClickListener { mPresenter.finishTimeClicked() }
        tvPause.setOnClickListener { mPresenter.pauseClicked() }
        tvSleepStartAt.setOnClickListener { mPresenter.sleepStartTimeClicked() }
        tvSleepFinishAt.setOnClickListener { mPresenter.sleepFinishTimeClicked() }
        btnDidNotUseHours.setOnClickListener {
            mPresenter.didNotUseHours()
            // The sleep section is hidden here directly, without waiting for the presenter to call
            // showWorklogSleepHours.
            llSleepHours.visibility = View.GONE
        }
        etDistance.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Sends every edit, including an emptied field, so the presenter always holds the
                // field's current text.
                mPresenter.updateDistance(s?.toString())
            }
        })
        btnUpdateWorklog.setOnClickListener {
            // The read-only summary is hidden before the presenter is asked to update the worklog.
            llLoggedWork.visibility = View.GONE
            mPresenter.updateWorklog()
        }
        btnAddExpenseRow.setOnClickListener { expensesView.addExpenseRow(expenseTypes) }
        btnUpdateExpenses.setOnClickListener {
            llLoggedExpenses.visibility = View.GONE
            mPresenter.updateExpenses()
        }
        btnLogWork.setOnClickListener {
            // Rows left without a category are not sent.
            if (llAddExpenses.visibility == View.VISIBLE) {
                // Added expenses are collected only while the add-expenses section is on screen;
                // otherwise logWork is called without updating them.
                mPresenter.updateAddedExpenses(expensesView.getExpenses().filter { it.getTitle().isNotEmpty() })
            }
            mPresenter.logWork()
        }

        btnSign.setOnClickListener { startActivityForResult(Intent(this, SignatureActivity::class.java), SIGNATURE_REQUEST_CODE) }
        btnRemoveSignature.setOnClickListener { mPresenter.removeSignature() }
        btnAddPhoto.setOnClickListener {
            // The picker opens only while the presenter reports room for another attachment; at
            // zero or below, the tap does nothing.
            if (mPresenter.getMaxAvailableAttachments() > 0) {
                // Started without a request code of ours, so its result arrives in
                // onActivityResult under the library's own code.
                ImagePicker.with(this).compress(5 * 1024).maxResultSize(1240, 1024).start()
            }
        }

        tvShowMoreComments.setOnClickListener { mPresenter.showMoreComments() }
        tvShowLessComments.setOnClickListener { mPresenter.showLessComments() }
        btnSendComment.setOnClickListener {
            val body = etComment.text.toString()
            // Blank text, such as spaces only, is ignored, and the field is cleared only after a
            // comment was sent.
            if (body.isNotBlank()) {
                mPresenter.addComment(body)
                etComment.text = null
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the activity without setting a result, so the caller sees RESULT_OK only if
        // an earlier step set it.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data end here, for both the signature screen and
        // the picker.
        if (resultCode != Activity.RESULT_OK || data == null) return

        if (requestCode == SIGNATURE_REQUEST_CODE) {
            // A missing extra gives null here, and that null is passed on to the handler as it is.
            val signature = data.getByteArrayExtra("signature")
            val signatureOwner = data.getStringExtra("signatureOwner") ?: ""
            val handleSignature = WorkerGigDetailActivityHandleSignature(Ref.ObjectRef<Bitmap>(), signature, this, signatureOwner)
            // doAsync runs the handler on a background thread, so the signature work stays off the
            // main thread.
            doAsync { handleSignature(this) }
        } else {
            // Any other successful result comes from the image picker.
            val uri = data.data ?: return
            // A uri whose real path cannot be resolved is dropped without telling the user.
            val path = FileUriUtils.getRealPath(this, uri) ?: return
            // Wrapped in a one-element array because the presenter takes several paths at once.
            mPresenter.onAttachmentsAdded(arrayOf(path))
        }
    }

    internal fun onAttachmentClicked(url: String) {
        // Hands the attachment URL to whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    internal fun onRemoveAttachment(attachment: ImageAttachment) {
        mPresenter.removeAttachment(attachment)
    }

    /* MAIN INFO */

    override fun showGigCategory(title: String, time: String) {
        llGigCategory.visibility = View.VISIBLE
        tvGigCategoryTitle.text = title
        tvGigCategoryTime.text = time
    }

    override fun showGigDate(date: String) {
        tvGigDate.text = date
    }

    override fun showGigRole(roleTitle: String) {
        tvGigRole.text = roleTitle
    }

    override fun showGigIcon(drawableResId: Int) {
        ivGigIcon.setImageResource(drawableResId)
    }

    override fun showGigIcon(url: String) {
        ivGigIcon.load(url)
    }

    override fun showGigOrganizationTitle(organizationTitle: String) {
        tvOrganizationTitle.text = organizationTitle
    }

    override fun showGigTitle(title: String) {
        tvGigTitle.text = title
        // Each load shows the attributes anew; the organisation's are added to what is there.
        showCustomAttributesView.clear()
    }

    override fun showGigAddress(address: String) {
        tvGigAddress.text = address
    }

    override fun showGigLocationDescription(gigLocationDescription: String) {
        tvGigLocationDescription.visibility = View.VISIBLE
        tvGigLocationDescription.text = gigLocationDescription
    }

    override fun showLocationOnMap(lat: Double, lng: Double, gigTitle: String, gigAddress: String) {
        // Falls back to the gig title when the address is empty. For example, lat 52.1, lng 4.3
        // and an empty address give geo:52.1,4.3?q= followed by the encoded title; Uri.encode
        // escapes spaces and commas so the query stays one value.
        mapUri = Uri.parse("geo:$lat,$lng?q=" + Uri.encode(gigAddress.ifEmpty { gigTitle }))
    }

    override fun showGigAttachment(attachments: List<Attachment>) {
        attachmentsAdapter.setAttachments(attachments)
    }

    override fun showGigTimebreak(hours: String, minutes: String) {
        tvGigTimebreak.visibility = View.VISIBLE
        tvGigTimebreak.text = getString(R.string.tvGigDetailTimebreak, hours, minutes)
    }

    override fun showGigDescription(description: String) {
        tvGigDescription.visibility = View.VISIBLE
        tvGigDescription.text = description
    }

    override fun showGigHiddenDescription(description: String) {
        tvGigHiddenDescription.visibility = View.VISIBLE
        tvGigHiddenDescription.text = description
    }

    override fun showGigCustomAttributes(customAttributes: List<CustomGigAttribute>) {
        showCustomAttributesView.setAttributes(customAttributes, false)
    }

    override fun showOrganizationCustomAttributes(customAttributes: List<CustomGigAttribute>) {
        showCustomAttributesView.addOrganizationsAttributes(customAttributes, false)
    }

    override fun showGigAcceptedWorkers(acceptedWorkers: List<Worker>) {
        llWorkers.visibility = View.VISIBLE
        // Cleared first, so a reload replaces the previous workers instead of adding to them.
        workersView.clear()
        workersView.setWorkers(acceptedWorkers)
    }

    override fun showOfferedBy(clientName: String) {
        tvOfferedBy.visibility = View.VISIBLE
        tvOfferedBy.text = getString(R.string.tvGigOfferedBy, clientName)
    }

    override fun showBranding(color: String) {
        // parseColor throws for text it cannot read; the same tint goes on both the accept and
        // log-work buttons.
        val tint = ColorStateList.valueOf(Color.parseColor(color))
        btnAccept.backgroundTintList = tint
        btnLogWork.backgroundTintList = tint
    }

    override fun showGigRecurringType(gig: Gig) {
        tvRecurringType.visibility = View.VISIBLE
        tvRecurringType.text = gig.getRecurringTitle(this)
    }

    override fun showGroupGigs(groupGigs: List<Any>) {
        llGroupGigs.visibility = View.VISIBLE
        groupGigsAdapter.setGigs(groupGigs, false)
        // The label is reset to show-all every time a new set of group gigs arrives.
        tvShowAllGroupGigs.setText(R.string.tvGigDetailShowAll)
    }

    /* ACCEPT / DECLINE */

    override fun initAsCanBeAccepted() = showActions(R.string.tvShiftDetailAccept)

    /**
     * Accepting and applying share one button, and only its label differs; both clicks go to
     * acceptGigClicked.
     */
    override fun initAsCanBeApplied() = showActions(R.string.tvShiftDetailApply)

    override fun initAsAcceptedByMe() = showStatus(R.string.tvGigDetailAcceptedByMe)

    override fun initAsAcceptedBySomeone() = showStatus(R.string.tvGigDetailAcceptedBySomeone)

    override fun initAsApplied() = showStatus(R.string.tvGigDetailApplied)

    /**
     * showActions and showStatus exclude each other: each hides what the other shows.
     */
    private fun showActions(acceptTitleResId: Int) {
        tvStatus.visibility = View.GONE
        llActions.visibility = View.VISIBLE
        btnAccept.setText(acceptTitleResId)
    }

    private fun showStatus(statusResId: Int) {
        llActions.visibility = View.GONE
        tvStatus.visibility = View.VISIBLE
        tvStatus.setText(statusResId)
    }

    override fun showAcceptGigDialog(
        apply: Boolean,
        gigDate: String,
        gigTitle: String,
        gigRole: String,
        gigIsNight: Boolean,
        isGroupAccept: Boolean,
        groupStartAt: String,
        groupFinishAt: String,
        groupRecurringTitle: String
    ) {
        // For a group accept the date line covers the whole group, with start, finish and
        // recurrence in one formatted string; otherwise it shows the single gig's date.
        AcceptGigDialog(this, R.layout.worker_layout_accept_gig_dialog)
            .bigTitle(getString(if (apply) R.string.tvShiftsAcceptApplyShiftBigTitle else R.string.tvShiftsAcceptAcceptShiftBigTitle))
            .date(if (isGroupAccept) getString(R.string.tvGigDetailGroupDates, groupStartAt, groupFinishAt, groupRecurringTitle) else gigDate)
            .title(gigTitle)
            .role(gigRole)
            .night(gigIsNight)
            .onAccept { mPresenter.confirmAcceptGigClicked() }
            .onCancel(WorkerGigDetailActivityAcceptGigDialogNoOp)
            .show()
    }

    override fun showForceAcceptError(message: String) {
        alert(Appcompat, WorkerGigDetailActivityShowForceAcceptError(message, this)).show()
    }

    override fun gigAccepted() {
        // Sets the result but keeps the screen open, unlike gigDeclined, which also finishes.
        setResult(Activity.RESULT_OK)
    }

    override fun checkCalendarPermission() {
        // The presenter is told only when both calendar permissions end up granted. If the user
        // has to be asked, the callback runs later from the permission result, and a denial leads
        // to no call at all.
        runWithPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR) {
            mPresenter.calendarPermissionGranted()
        }
    }

    override fun showDeclineGigDialog() {
        DeclineGigDialog(this, R.layout.worker_layout_decline_gig_dialog)
            .onDecline { mPresenter.confirmDeclineGigClicked() }
            .onCancel(WorkerGigDetailActivityDeclineGigDialogNoOp)
            .show()
    }

    override fun gigDeclined() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun closeGigDetailView() {
        finish()
    }

    /* WORKLOG */

    override fun workLogged() {
        // Sets the result only; the screen stays open to show the logged summary.
        setResult(Activity.RESULT_OK)
    }

    override fun showWorklogWidget() {
        llWorklog.visibility = View.VISIBLE
        btnLogWork.visibility = View.VISIBLE
    }

    override fun hideLogWorkButton() {
        btnLogWork.visibility = View.GONE
    }

    override fun showLoggedWorkWidget(
        startAt: String,
        finishAt: String,
        pauseHours: Int,
        pauseMinutes: Int,
        distance: String,
        spentHours: Int,
        spentMinutes: Int,
        updateEnabled: Boolean,
        gigCategoryEnabled: Boolean,
        sleepStartAt: String,
        sleepEndAt: String
    ) {
        // Switches from the editable worklog to the read-only summary by hiding the form and its
        // button.
        llWorklog.visibility = View.GONE
        btnLogWork.visibility = View.GONE
        llLoggedWork.visibility = View.VISIBLE
        tvLoggedTime.text = getString(R.string.tvGigDetailTime, startAt, finishAt)
        tvLoggedPause.text = getString(R.string.tvGigDetailPause, pauseHours, pauseMinutes)
        tvLoggedDistance.text = getString(R.string.tvGigDetailDistance, distance)
        tvLoggedSpentTime.text = getString(R.string.tvGigDetailSpent, spentHours, spentMinutes)
        tvLoggedSleepHours.visibility = if (gigCategoryEnabled) View.VISIBLE else View.GONE
        tvLoggedSleepHours.text = getString(R.string.tvGigDetailTime, sleepStartAt, sleepEndAt)
        // Editing is offered only when updateEnabled is true; otherwise the summary cannot be
        // changed from this screen.
        btnUpdateWorklog.visibility = if (updateEnabled) View.VISIBLE else View.GONE
    }

    override fun showAddExpensesWidget(expenseTypes: List<ExpenseType>, expenses: List<Expense>) {
        // Stored for btnAddExpenseRow, which builds new rows from these same types.
        this.expenseTypes = expenseTypes
        llLoggedExpenses.visibility = View.GONE
        llAddExpenses.visibility = View.VISIBLE
        expensesView.setExpenses(expenseTypes, expenses)
    }

    override fun showLoggedExpensesWidget(expenses: List<Expense>, totalExpenses: Double, updateEnabled: Boolean) {
        llAddExpenses.visibility = View.GONE
        llLoggedExpenses.visibility = View.VISIBLE
        expensesAdapter.setExpenses(expenses)
        tvTotalExpenses.text = getString(R.string.tvGigDetailTotalExpenses, totalExpenses)
        btnUpdateExpenses.visibility = if (updateEnabled) View.VISIBLE else View.GONE
    }

    override fun showWorklogPlannedTime(hours: Int, minutes: Int) {
        tvPlannedTime.text = getString(R.string.tvGigDetailPlanned, hours, minutes)
    }

    override fun showWorklogStartAt(startAt: String) {
        tvStartAt.text = getString(R.string.tvGigDetailStartAt, startAt)
    }

    override fun showWorklogFinishAt(finishAt: String) {
        tvFinishAt.text = getString(R.string.tvGigDetailFinishAt, finishAt)
    }

    override fun showWorklogPause(hours: Int, minutes: Int) {
        tvPause.text = getString(R.string.tvGigDetailPause, hours, minutes)
    }

    override fun showWorklogDeviation(hours: Int, minutes: Int) {
        tvDeviation.text = getString(R.string.tvGigDetailDeviation, hours, minutes)
    }

    override fun showWorklogSleepHours(gigCategoryEnabled: Boolean, sleepStartAt: String, sleepEndAt: String) {
        llSleepHours.visibility = if (gigCategoryEnabled) View.VISIBLE else View.GONE
        tvSleepStartAt.text = getString(R.string.tvGigDetailSleepStartAt, sleepStartAt)
        tvSleepFinishAt.text = getString(R.string.tvGigDetailSleepFinishAt, sleepEndAt)
    }

    override fun showWorklogRealSpendTime(hours: Int, minutes: Int) {
        tvSpentTime.text = getString(R.string.tvGigDetailSpent, hours, minutes)
    }

    override fun showWorklogStartTimePicker(startHour: Int, startMinute: Int) =
        showTimePicker(startHour, startMinute) { h, m -> mPresenter.setStartAt(h, m) }

    override fun showWorklogSleepStartTimePicker(startHour: Int, startMinute: Int) =
        showTimePicker(startHour, startMinute) { h, m -> mPresenter.setSleepStartAt(h, m) }

    override fun showWorklogFinishTimePicker(finishHour: Int, finishMinute: Int) =
        showTimePicker(finishHour, finishMinute) { h, m -> mPresenter.setFinishAt(h, m) }

    override fun showWorklogSleepFinishTimePicker(finishHour: Int, finishMinute: Int) =
        showTimePicker(finishHour, finishMinute) { h, m -> mPresenter.setSleepFinishAt(h, m) }

    /**
     * The pause picker always starts at 0:00 rather than at the current pause.
     */
    override fun showWorklogPausePicker() = showTimePicker(0, 0) { h, m -> mPresenter.setPause(h, m) }

    private fun showTimePicker(hour: Int, minute: Int, onTimeSet: (Int, Int) -> Unit) {
        // The true argument selects the 24-hour picker, so h runs from 0 to 23. For example,
        // picking 14:30 on the start picker calls setStartAt(14, 30).
        TimePickerDialog(this, { _, h, m -> onTimeSet(h, m) }, hour, minute, true).show()
    }

    /* SIGNATURE */

    override fun showSignedView(updateEnabled: Boolean) {
        llSignature.visibility = View.VISIBLE
        btnSign.visibility = View.GONE
        llSigned.visibility = View.VISIBLE
        // Removing a signature is offered only when updates are allowed.
        btnRemoveSignature.visibility = if (updateEnabled) View.VISIBLE else View.GONE
    }

    override fun showSignView() {
        llSignature.visibility = View.VISIBLE
        btnSign.visibility = View.VISIBLE
        llSigned.visibility = View.GONE
    }

    override fun hideSignatureView() {
        llSignature.visibility = View.GONE
    }

    /* PHOTOS */

    override fun showWorklogImageWidget() {
        llPhotos.visibility = View.VISIBLE
    }

    override fun showAttachments(attachments: List<ImageAttachment>) {
        imageAttachmentsAdapter.setAttachments(attachments)
    }

    override fun uploadingStarted() {
        // Stays disabled until uploadingFinished or uploadingFailed enables it again, so no second
        // pick can start during an upload.
        btnAddPhoto.isEnabled = false
    }

    override fun uploadingStarted(attachment: ImageAttachment) {
        imageAttachmentsAdapter.uploadingStarted(attachment)
    }

    override fun uploadingFinished(attachment: ImageAttachment) {
        imageAttachmentsAdapter.uploadingFinished(attachment)
    }

    override fun uploadingFailed(attachment: ImageAttachment, showUploadButton: Boolean) {
        // A failed image leaves the list, and the add button comes back with the visibility the
        // presenter asks for.
        imageAttachmentsAdapter.remove(attachment)
        uploadingFinished(showUploadButton)
    }

    override fun uploadingFinished(showUploadButton: Boolean) {
        btnAddPhoto.isEnabled = true
        btnAddPhoto.visibility = if (showUploadButton) View.VISIBLE else View.GONE
    }

    /* COMMENTS */

    override fun showComments(comments: List<Comment>, showMoreEnabled: Boolean, showLessEnabled: Boolean) {
        commentsAdapter.setComments(comments)
        // Each link is toggled on its own, so both can show at once.
        tvShowMoreComments.visibility = if (showMoreEnabled) View.VISIBLE else View.GONE
        tvShowLessComments.visibility = if (showLessEnabled) View.VISIBLE else View.GONE
    }

    companion object {
        private const val KEY_GIG_ID = "key_gig_id"
        /**
         * Only this code is checked in onActivityResult; every other successful result is read as
         * an image pick.
         */
        private const val SIGNATURE_REQUEST_CODE = 401

        /**
         * The caller picks the request code and gets RESULT_OK back after an accept, a decline or
         * logged work.
         */
        fun start(fragment: Fragment, requestCode: Int, gigId: Int) {
            fragment.startActivityForResult(intent(fragment.requireContext(), gigId), requestCode)
        }

        fun start(activity: Activity, requestCode: Int, gigId: Int) {
            activity.startActivityForResult(intent(activity, gigId), requestCode)
        }

        /**
         * The only place that puts the gig id extra that providePresenter reads.
         */
        private fun intent(context: android.content.Context, gigId: Int) =
            Intent(context, WorkerGigDetailActivity::class.java).putExtra(KEY_GIG_ID, gigId)
    }
}
