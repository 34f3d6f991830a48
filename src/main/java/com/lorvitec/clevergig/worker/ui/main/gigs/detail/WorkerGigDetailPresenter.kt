/*
 * Drives a worker's gig detail screen: it loads one gig by id, pushes each part of it to the view,
 * and handles accepting, declining and force-accepting the gig, calendar events, comments, the
 * worklog editor and image attachments. Loading starts in onFirstViewAttach and goes through
 * requestGig to parseGigData, which stores the gig and calls the show helpers in a fixed order.
 * The requests that change data (logging work, adding comments) end by calling requestGig again,
 * so the screen is rebuilt from the server each time. Unsaved time, pause and distance picks live
 * in fields so that restoreWorklogData can reapply them after each reload. The worklog methods act
 * only once a gig with a worklog has been loaded; before that the time setters only store their
 * values.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.AddCommentToGigRequest
import com.lorvitec.clevergig.shared.network.models.AddCommentToWorklogRequest
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.Comment
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ForceAcceptGigError
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigCategoryWorklogInfo
import com.lorvitec.clevergig.shared.network.models.GigGroup
import com.lorvitec.clevergig.shared.network.models.GigGroupResponse
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.RemoveAttachmentRequest
import com.lorvitec.clevergig.shared.network.models.UpdateWorklogRequest
import com.lorvitec.clevergig.shared.network.models.UpdateWorklogResponse
import com.lorvitec.clevergig.shared.network.models.Worklog
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEvent
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEventsManager
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Keeps the loaded gig, its group gigs, the attachment lists and the user's pending worklog edits
 * between asynchronous Retrofit callbacks; mGigId picks the gig, and Gig.UNDEFINED_GIG_ID means
 * there is nothing to load.
 */
@InjectViewState
class WorkerGigDetailPresenter(private val appContext: Context, private val mGigId: Int) :
    WorkerMvpPresenter<WorkerGigDetailView>() {

    companion object {
        /**
         * showComments trims to this many: with 5 comments, only the last 3 are shown and the
         * second flag is true.
         */
        private const val INITIAL_COMMENTS_COUNT_TO_SHOW = 3
        /**
         * Equals 5 * 1024 * 1024 = 5,242,880 bytes, kept as a Long.
         */
        internal const val MAX_FILE_SIZE_BYTES = 5 * 1024 * 1024L
        /**
         * Uploads stay available while uploadedAttachments.size is below this;
         * getMaxAvailableAttachments returns this minus the uploaded count.
         */
        const val MAX_ATTACHMENTS = 5
    }

    /**
     * Null until the first response carrying a gig is parsed; every later reload replaces it.
     */
    internal var gig: Gig? = null
    /**
     * Filled by parseGroupGigsData after a separate request; calendarPermissionGranted adds one
     * calendar event per entry, so it is empty if that request has not returned yet.
     */
    internal val groupGigs = mutableListOf<Gig>()
    /**
     * Local images picked but not yet sent; uploadAttachments always takes the first entry, and
     * onAttachmentsAdded replaces the whole list.
     */
    internal val selectedAttachments = mutableListOf<ImageAttachment>()
    /**
     * Copied into the worklog by logWork only when non-empty; set from the worklog in
     * showWorklogWidget or by updateAddedExpenses.
     */
    private val addedExpenses = mutableListOf<Expense>()
    /**
     * Rebuilt from the worklog's documents in showWorklogWidget; its size decides whether more
     * uploads are offered.
     */
    internal val uploadedAttachments = mutableListOf<ImageAttachment>()

    /**
     * PNG data URI built by saveSignature, along with the owner's name; both are copied into the
     * worklog by logWork and cleared only by removeSignature.
     */
    private var signature: String? = null
    private var signatureOwner: String? = null

    /**
     * Raw text from updateDistance, kept so restoreWorklogData can reapply it after a reload; a
     * successful requestLogWork resets it to null.
     */
    private var distance: String? = null

    /**
     * Start pick; restoreWorklogData reapplies it only when both hour and minute are non-null, and
     * a successful log resets both.
     */
    private var startAtHour: Int? = null
    private var startAtMinute: Int? = null
    private var sleepStartAtHour: Int? = null
    private var sleepStartAtMinute: Int? = null

    /**
     * Finish pick; restored and reset the same way as the start pair.
     */
    private var finishAtHour: Int? = null
    private var finishAtMinute: Int? = null
    private var sleepFinishAtHour: Int? = null
    private var sleepFinishAtMinute: Int? = null
    /**
     * Pause pick; setPause writes these into the worklog's timebreak, and they are restored and
     * reset like the time pairs.
     */
    private var pauseHour: Int? = null
    private var pauseMinute: Int? = null

    /**
     * Loads the gig once, when the first view attaches; an undefined id shows a generic error and
     * closes the screen without any request.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (mGigId != Gig.UNDEFINED_GIG_ID) {
            getGig()
        } else {
            viewState.showError(R.string.errorUnknown)
            viewState.closeGigDetailView()
        }
    }

    /* ACTIONS */

    fun acceptGigClicked() {
        // Does nothing before the gig is loaded; a missing role gives an empty title, and the date
        // text uses the same helper as showGigDate.
        gig?.let { gig ->
            val date = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            val gigRole = gig.role?.title ?: ""
            val recurringType = gig.getRecurringTitle(appContext)
            viewState.showAcceptGigDialog(
                gig.isManualApprove(),
                date,
                gig.title,
                gigRole,
                gig.isNight(),
                gig.shouldAcceptAllGroup(),
                gig.groupStartTitle(),
                gig.groupFinishTitle(),
                recurringType
            )
        }
    }

    /**
     * The loading indicator is hidden again by parseGigData or the error handlers when the request
     * ends.
     */
    fun confirmAcceptGigClicked() {
        viewState.showLoading()
        requestAcceptGig()
    }

    /**
     * Reached after the view showed the error from a ForceAcceptGigError; this sends the same
     * accept call with the force argument set.
     */
    fun confirmForceAcceptGigClicked() {
        viewState.showLoading()
        requestForceAcceptGig()
    }

    fun declineGigClicked() {
        viewState.showDeclineGigDialog()
    }

    /**
     * The loading indicator is hidden in requestDeclineGig's response callback or by onFailure.
     */
    fun confirmDeclineGigClicked() {
        viewState.showLoading()
        requestDeclineGig()
    }

    /**
     * For a group gig that allows accepting all, adds one event per gig in groupGigs; if it allows
     * only single acceptance, adds an event for this gig; if it allows neither, adds nothing. A
     * gig that is not a group always gets exactly one event, and a new CalendarEventsManager is
     * made for each event.
     */
    fun calendarPermissionGranted() {
        gig?.let { gig ->
            if (gig.isGroup()) {
                when {
                    gig.gig_group?.canAcceptAll() == true -> {
                        groupGigs.forEach { groupGig ->
                            CalendarEventsManager().addEventToCalendar(CalendarEvent.fromGig(groupGig))
                        }
                    }
                    gig.gig_group?.canAcceptSingle() == true -> {
                        CalendarEventsManager().addEventToCalendar(CalendarEvent.fromGig(gig))
                    }
                }
            } else {
                CalendarEventsManager().addEventToCalendar(CalendarEvent.fromGig(gig))
            }
        }
    }

    /**
     * Keeps the raw text but stores a Long in the worklog: "12" gives 12, while "12.5", "abc" or
     * null give 0.
     */
    fun updateDistance(distance: String?) {
        this.distance = distance
        gig?.worklog?.distance = (distance?.toLongOrNull() ?: 0L)
    }

    /**
     * Replaces the list rather than appending, so an empty list clears earlier picks; logWork then
     * leaves the worklog's own expenses as they are.
     */
    fun updateAddedExpenses(expenses: List<Expense>) {
        addedExpenses.clear()
        addedExpenses.addAll(expenses)
    }

    /**
     * Needs a loaded gig and time tracking enabled for its client, otherwise it shows an error;
     * with no worklog nothing happens and no loading indicator is shown. The signature, owner and
     * expenses are written into the worklog only when set or non-empty, so an unset value never
     * overwrites what the worklog already holds.
     */
    fun logWork() {
        gig?.let { gig ->
            if (Utils.SharedPreferences.clientTimeTrackingEnabled(gig.organizationClientId())) {
                gig.worklog?.let { workLog ->
                    viewState.showLoading()

                    signature?.let { workLog.signature = it }
                    signatureOwner?.let { workLog.signature_owner = it }

                    if (addedExpenses.isNotEmpty()) {
                        workLog.setExpenses(addedExpenses)
                    }

                    requestLogWork(workLog)
                }
            } else {
                viewState.showError(R.string.errorTimeTrackingNotAvailable)
            }
        }
    }

    /* REQUESTS */

    private fun getGig() {
        viewState.showLoading()
        requestGig()
    }

    /**
     * Shared by the first load and every refresh after a change; a successful reply with a null
     * body or gig only hides the loading indicator.
     */
    private fun requestGig() {
        mApi.gig(mGigId).enqueue(object : Callback<GigResponse> {
            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                if (response.isSuccessful) {
                    parseGigData(response.body())
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Sends no force value; a ForceAcceptGigError is not treated as a failure but lets the view
     * offer a forced accept, and any other error goes to onApiError.
     */
    private fun requestAcceptGig() {
        mApi.acceptGig(mGigId, null).enqueue(object : Callback<GigResponse> {
            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                if (response.isSuccessful) {
                    parseAcceptedGigData(response.body())
                } else {
                    when (val error = ApiErrorFactory.create(response.errorBody())) {
                        is ForceAcceptGigError -> {
                            viewState.hideLoading()
                            viewState.showForceAcceptError(error.message)
                        }
                        else -> {
                            onApiError(error)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Any error here goes to onApiError, with no second force prompt.
     */
    private fun requestForceAcceptGig() {
        // force = 1
        mApi.acceptGig(mGigId, 1).enqueue(object : Callback<GigResponse> {
            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                if (response.isSuccessful) {
                    parseAcceptedGigData(response.body())
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Hides the loading indicator before checking the result, so both the success path and the
     * error path see it hidden.
     */
    private fun requestDeclineGig() {
        mApi.declineGig(mGigId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    viewState.gigDeclined()
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Sends the whole worklog as edited in memory. On success the stored time, pause and distance
     * picks are cleared before the reload, so restoreWorklogData does not lay them over the saved
     * values; the signature fields are not cleared here.
     */
    private fun requestLogWork(workLog: Worklog) {
        val request = UpdateWorklogRequest(workLog)
        mApi.updateWorklog(workLog.id, request).enqueue(object : Callback<UpdateWorklogResponse> {
            override fun onResponse(call: Call<UpdateWorklogResponse>, response: Response<UpdateWorklogResponse>) {
                if (response.isSuccessful) {
                    startAtHour = null
                    startAtMinute = null
                    finishAtHour = null
                    finishAtMinute = null
                    pauseHour = null
                    pauseMinute = null
                    distance = null

                    viewState.workLogged()
                    requestGig()
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<UpdateWorklogResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /* PARSE RESPONSES */

    private fun parseAcceptedGigData(gigResponse: GigResponse?) {
        parseGigData(gigResponse)

        viewState.gigAccepted()

        gigResponse?.gig?.apply {
            if (isAutoApprove()) viewState.checkCalendarPermission()
        }
    }

    /**
     * With no gig in the response, the previous gig and the screen stay unchanged. Group gigs are
     * fetched in the background only when the gig shows as a group. showAcceptedState runs before
     * showWorklogWidget, and both may recompute the worklog widget.
     */
    private fun parseGigData(gigResponse: GigResponse?) {
        if (gigResponse?.gig == null) {
            viewState.hideLoading()
            return
        }
        gig = gigResponse?.gig

        gig?.gig_group?.let { gigGroup -> if (gig?.showAsGroup() == true) getGroupGigs(gigGroup) }

        // gig was assigned a checked non-null value just above, and nothing in between resets it,
        // so these non-null assertions hold.
        showGigCategory(gig!!)
        showClientInfo(gig!!)
        showGigDate(gig!!)
        showGigRole(gig!!)
        showGigIcon(gig!!)
        showGigOrganizationTitle(gig!!)
        showGigTitle(gig!!)
        showGigAddress(gig!!)
        showLocationOnMap(gig!!)
        showGigAttachment(gig!!)
        showGigTimebreak(gig!!)
        showGigDescription(gig!!)
        showGigHiddenDescription(gig!!)
        showGigCustomAttributes(gig!!)
        showGigAcceptedWorkers(gig!!)
        showAcceptedState(gig!!)
        showWorklogWidget(gig!!)
        showGigComments(gig!!)
        showBranding(gig!!)

        viewState.hideLoading()
    }

    /**
     * The category row is shown only when the gig reports its category as available.
     */
    private fun showGigCategory(gig: Gig) {
        if (gig.isGigCategoryAvailable()) {
            viewState.showGigCategory(gig.gigCategoryTitle, gig.gigCategoryTime)
        }
    }

    /**
     * Runs only when parseGigData sees a group shown as a group; its result replaces groupGigs.
     */
    private fun getGroupGigs(gigGroup: GigGroup) {
        mApi.groupGigs(gigGroup.id).enqueue(object : Callback<GigGroupResponse> {
            override fun onResponse(call: Call<GigGroupResponse>, response: Response<GigGroupResponse>) {
                if (response.isSuccessful) {
                    parseGroupGigsData(response.body())
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigGroupResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * A null body leaves the previous groupGigs in place; otherwise the list is replaced, and an
     * empty group gives an empty list and starts no coroutine.
     */
    private fun parseGroupGigsData(gigGroupResponse: GigGroupResponse?) {
        if (gigGroupResponse == null) return

        groupGigs.clear()
        groupGigs.addAll(gigGroupResponse.gig_group?.gigs ?: emptyList())

        if (groupGigs.isNotEmpty()) {
            launch {
                val availableGroupGigs = mutableListOf<Gig>()
                val allGroupGigs = mutableSetOf<Gig>()
                // Checking each gig against the set means that when a gig appears twice, the
                // second copy is never added to the available list.
                withContext(Dispatchers.Default) {
                    // Collects each group gig once, keeping those that can still be accepted
                    groupGigs.forEach { groupGig ->
                        if (allGroupGigs.add(groupGig) && groupGig.canBeAccepted()) {
                            availableGroupGigs.add(groupGig)
                        }
                    }
                }
                ParseGroupGigsDataLoad(this@WorkerGigDetailPresenter, mutableSetOf(), mutableListOf()).invoke()
            }
        }
    }

    /**
     * The client name is shown only when the worker has more than one client, because with a
     * single client the source of the offer is already known.
     */
    private fun showClientInfo(gig: Gig) {
        if (Utils.SharedPreferences.hasMultipleClients()) {
            viewState
                .showOfferedBy(Utils.SharedPreferences.clientName(gig.organizationClientId()))
        }
    }

    /**
     * The recurring type is shown only for gigs shown as a group, where the date alone does not
     * describe the series.
     */
    private fun showGigDate(gig: Gig) {
        val date = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
        viewState.showGigDate(date)

        if (gig.showAsGroup()) {
            viewState.showGigRecurringType(gig)
        }
    }

    private fun showGigRole(gig: Gig) {
        viewState.showGigRole(gig.role?.title ?: "")
    }

    private fun showGigIcon(gig: Gig) {
        viewState.showGigIcon(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
    }

    private fun showGigOrganizationTitle(gig: Gig) {
        viewState.showGigOrganizationTitle(gig.organizationTitle())
    }

    private fun showGigTitle(gig: Gig) {
        viewState.showGigTitle(gig.title)
    }

    /**
     * Address and location description are shown separately, so either one can appear without the
     * other.
     */
    private fun showGigAddress(gig: Gig) {
        gig.location?.address?.let { address -> viewState.showGigAddress(address) }
        gig.location?.description?.let { description -> viewState.showGigLocationDescription(description) }
    }

    /**
     * A missing location falls back to 0.0, 0.0 and an empty address, so the map call is always
     * made.
     */
    private fun showLocationOnMap(gig: Gig) {
        val latitude = gig.location?.lat ?: 0.0
        val longitude = gig.location?.lng ?: 0.0
        val title = gig.title
        val address = gig.location?.address ?: ""
        viewState.showLocationOnMap(latitude, longitude, title, address)
    }

    /**
     * Builds a ShowGigAttachmentShow with this presenter and the given list and runs it at once.
     */
    internal fun attachGigAttachments(attachments: List<Attachment>?) = ShowGigAttachmentShow(attachments, this).invoke()

    /**
     * Shown only when the gig has a timebreak, with its hours and minutes passed as strings.
     */
    private fun showGigTimebreak(gig: Gig) {
        gig.timebreak?.apply {
            val hours = durationHours().toString()
            val minutes = durationMinutes().toString()
            viewState.showGigTimebreak(hours, minutes)
        }
    }

    /**
     * A null or blank description shows nothing.
     */
    private fun showGigDescription(gig: Gig) {
        gig.description?.let { description ->
            if (description.isNotBlank()) {
                viewState.showGigDescription(description)
            }
        }
    }

    /**
     * The hidden description is shown only to a worker who accepted the gig, and only if it is not
     * blank.
     */
    private fun showGigHiddenDescription(gig: Gig) {
        if (gig.isAccepted == true) {
            gig.hidden_description?.let { hiddenDescription ->
                if (hiddenDescription.isNotBlank()) {
                    viewState.showGigHiddenDescription(hiddenDescription)
                }
            }
        }
    }

    /**
     * Gig-level and organization-level attributes are checked separately, and each is shown only
     * when non-empty.
     */
    private fun showGigCustomAttributes(gig: Gig) {
        val gigCustomAttributes = gig.custom_gig_attributes
        val organizationCustomAttributes = gig.organizationCustomAttributes()

        gigCustomAttributes?.let { customAttributes ->
            if (customAttributes.isNotEmpty()) {
                viewState.showGigCustomAttributes(customAttributes)
            }
        }

        if (organizationCustomAttributes.isNotEmpty()) {
            viewState.showOrganizationCustomAttributes(organizationCustomAttributes)
        }
    }

    /**
     * Lists the workers on an accepted gig other than the current one, compared by email; if the
     * current worker is the only one, nothing is shown.
     */
    private fun showGigAcceptedWorkers(gig: Gig) {
        if (gig.accepted == true) {
            gig.workers?.let { workers ->
                if (workers.size > 0) {
                    val filteredWorkers = workers.filter { it.email != Utils.SharedPreferences.workerEmail() }
                    if (filteredWorkers.isNotEmpty()) {
                        viewState.showGigAcceptedWorkers(filteredWorkers)
                    }
                }
            }
        }
    }

    /**
     * The order of checks sets priority: applied comes first, then accepted by me, then the
     * isNotAccepted case. An accepted, completed gig with a draft worklog recomputes the widget; a
     * non-draft worklog hides the log button; a null worklog changes nothing. If none of the three
     * flags is set, the view is left as it was.
     */
    private fun showAcceptedState(gig: Gig) {
        val appliedToGigAsGroup = gig.isApplied
        val acceptedByMe = gig.isAccepted
        val acceptedBySomeone = gig.isNotAccepted
        val showLogTime = gig.isCompleted

        when {
            appliedToGigAsGroup -> {
                viewState.initAsApplied()
            }
            acceptedByMe -> {
                when {
                    showLogTime -> {
                        val workLog = gig.worklog
                        if (workLog != null) {
                            when {
                                workLog.isDraft -> calculateWorklogWidgetData(workLog, gig)
                                else -> viewState.hideLogWorkButton()
                            }
                        }
                    }
                    else -> {
                        viewState.initAsAcceptedByMe()
                    }
                }
            }
            acceptedBySomeone -> {
                when {
                    // Applying is checked before accepting; only when neither is possible is the
                    // gig marked as taken and the error shown.
                    gig.canBeApplied() -> viewState.initAsCanBeApplied()
                    gig.canBeAccepted() -> viewState.initAsCanBeAccepted()
                    else -> {
                        viewState.initAsAcceptedBySomeone()
                        viewState.showError(R.string.errorShiftAccepted)
                    }
                }
            }
        }
    }

    /**
     * Works only when signatures are enabled for the gig's client, and a null gig passes a null
     * client id. The bitmap becomes a PNG data URI; Android's Base64.DEFAULT breaks lines in long
     * output. If compress throws, the exception is logged and the stored signature is left
     * unchanged. The stream is closed in every case.
     */
    fun saveSignature(signature: Bitmap, signatureOwner: String) {
        if (Utils.SharedPreferences.clientTimeTrackingSignatureEnabled(gig?.organizationClientId())) {
            val outputStream = ByteArrayOutputStream()
            try {
                signature.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

                val bytes = outputStream.toByteArray()
                val signatureBase64 = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT)
                this.signature = signatureBase64
                this.signatureOwner = signatureOwner

                // SaveSignatureAction is run on the UI thread through Anko's doAsync/uiThread
                // pair.
                doAsync {
                    uiThread(SaveSignatureAction(this@WorkerGigDetailPresenter))
                }
            } catch (e: Exception) {
                Timber.d(e, "saveSignature: $e")
                e.printStackTrace()
            } finally {
                outputStream.close()
            }
        }
    }

    /**
     * An accepted gig that is not completed gets a gig comment, with no loading indicator shown.
     * Otherwise the comment goes to the worklog if there is one, and to nothing if there is none.
     * Both successful paths reload the gig, which also hides the loading indicator.
     */
    fun addComment(body: String) {
        gig?.let { gig ->
            if (gig.isAccepted == true && gig.notCompleted() == true) {
                val comment = Comment(body = body)
                val addCommentToGigRequest = AddCommentToGigRequest(gig.id, comment)
                mApi.addCommentToGig(gig.id, addCommentToGigRequest).enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        if (response.isSuccessful) {
                            requestGig()
                        } else {
                            onApiError(response)
                        }
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        onFailure(t)
                    }
                })
            } else {
                gig.worklog?.let { workLog ->
                    viewState.showLoading()
                    val comment = Comment(body = body)
                    val addCommentToWorklogRequest = AddCommentToWorklogRequest(workLog.id, comment)
                    mApi.addCommentToWorklog(addCommentToWorklogRequest).enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            if (response.isSuccessful) {
                                requestGig()
                            } else {
                                onApiError(response)
                            }
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            onFailure(t)
                        }
                    })
                }
            }
        }
    }

    /**
     * Acts only for completed gigs that have a worklog. Null worklog comments are logged and end
     * the method early, skipping the widgets and restoreWorklogData. The document and expense
     * lists are replaced only when non-empty, so an empty reply keeps the previous local lists.
     */
    private fun showWorklogWidget(gig: Gig) {
        gig.worklog?.let { worklog ->
            if (!gig.notCompleted()) {
                worklog.comments?.let { comments ->
                    showComments(comments, false)
                } ?: run {
                    Timber.e("showWorklogWidget: comments=${worklog.comments}")
                    return
                }

                worklog.documents?.let { documents ->
                    if (documents.isNotEmpty()) {
                        this.uploadedAttachments.clear()
                        // Server documents count as already downloaded; a null id becomes 0, each
                        // entry gets a fresh local view id, and deletion is allowed only until the
                        // worklog is approved.
                        this.uploadedAttachments.addAll(
                            documents.filterNotNull().map { document ->
                                ImageAttachment(
                                    id = document.id ?: 0,
                                    localId = View.generateViewId(),
                                    name = document.name,
                                    path = document.photo,
                                    downloaded = true,
                                    downloading = false,
                                    canBeDeleted = !worklog.isApproved
                                )
                            }
                        )
                    }
                }

                worklog.getExpenses().let { expenses ->
                    if (expenses.isNotEmpty()) {
                        this.addedExpenses.clear()
                        this.addedExpenses.addAll(expenses)
                    }
                }

                when {
                    // A draft is editable: it shows the edit widgets and recomputes times. The
                    // signature view appears only when the client has signatures enabled, and it
                    // shows either the signed state or the sign prompt.
                    worklog.isDraft -> {
                        viewState.showWorklogWidget()
                        viewState.showWorklogImageWidget()

                        if (gig.showExpenses) viewState.showAddExpensesWidget(gig.expenseTypes)
                        if (this.uploadedAttachments.isNotEmpty()) {
                            viewState.showAttachments(this.uploadedAttachments)
                        }

                        calculateWorklogWidgetData(worklog, gig)

                        if (Utils.SharedPreferences.clientTimeTrackingSignatureEnabled(gig.organizationClientId())) {
                            if (worklog.validSignature()) {
                                viewState.showSignedView(true)
                            } else viewState.showSignView()
                        }
                    }
                    // Incorrect and correct worklogs are shown read-only, with the same fields and
                    // true as the flag passed to showLoggedWorkWidget and
                    // showLoggedExpensesWidget.
                    worklog.isIncorrect -> {
                        var startAt = worklog.start_at
                        var finishAt = worklog.finish_at
                        var breakHours = worklog.timebreak.durationHours()
                        var breakMinutes = worklog.timebreak.durationMinutes()
                        var distance = worklog.distance?.toString() ?: ""

                        viewState.showLoggedWorkWidget(
                            startAt,
                            finishAt,
                            breakHours,
                            breakMinutes,
                            distance,
                            worklog.duration.durationHours(),
                            worklog.duration.durationMinutes(),
                            true,
                            gig.isGigCategoryAvailable(),
                            worklog.sleepStartAt,
                            worklog.sleepFinishAt
                        )

                        if (gig.showExpenses) viewState.showLoggedExpensesWidget(worklog.getExpenses(), worklog.totalExpenses, true)

                        if (Utils.SharedPreferences.clientTimeTrackingSignatureEnabled(gig.organizationClientId())) {
                            if (worklog.validSignature()) {
                                viewState.showSignedView(true)
                            } else viewState.showSignView()
                        }

                        viewState.showWorklogImageWidget()
                        if (this.uploadedAttachments.isNotEmpty()) {
                            viewState.showAttachments(this.uploadedAttachments)
                        }
                    }
                    worklog.isCorrect -> {
                        var startAt = worklog.start_at
                        var finishAt = worklog.finish_at
                        var breakHours = worklog.timebreak.durationHours()
                        var breakMinutes = worklog.timebreak.durationMinutes()
                        var distance = worklog.distance?.toString() ?: ""

                        viewState.showLoggedWorkWidget(
                            startAt,
                            finishAt,
                            breakHours,
                            breakMinutes,
                            distance,
                            worklog.duration.durationHours(),
                            worklog.duration.durationMinutes(),
                            true,
                            gig.isGigCategoryAvailable(),
                            worklog.sleepStartAt,
                            worklog.sleepFinishAt
                        )

                        if (gig.showExpenses) viewState.showLoggedExpensesWidget(worklog.getExpenses(), worklog.totalExpenses, true)

                        if (Utils.SharedPreferences.clientTimeTrackingSignatureEnabled(gig.organizationClientId())) {
                            if (worklog.validSignature()) {
                                viewState.showSignedView(true)
                            } else viewState.showSignView()
                        }

                        viewState.showWorklogImageWidget()
                        if (this.uploadedAttachments.isNotEmpty()) {
                            viewState.showAttachments(this.uploadedAttachments)
                        }
                    }
                    // An approved worklog passes false to the logged widgets, hides an invalid
                    // signature instead of prompting for one, always shows the attachments, and
                    // tells the view that no more uploads are available.
                    worklog.isApproved -> {
                        var startAt = worklog.start_at
                        var finishAt = worklog.finish_at
                        var breakHours = worklog.timebreak.durationHours()
                        var breakMinutes = worklog.timebreak.durationMinutes()
                        var distance = worklog.distance?.toString() ?: ""

                        viewState.showLoggedWorkWidget(
                            startAt,
                            finishAt,
                            breakHours,
                            breakMinutes,
                            distance,
                            worklog.duration.durationHours(),
                            worklog.duration.durationMinutes(),
                            false,
                            gig.isGigCategoryAvailable(),
                            worklog.sleepStartAt,
                            worklog.sleepFinishAt
                        )

                        if (gig.showExpenses) viewState.showLoggedExpensesWidget(worklog.getExpenses(), worklog.totalExpenses, false)

                        if (worklog.validSignature()) {
                            viewState.showSignedView(false)
                        } else viewState.hideSignatureView()

                        viewState.showWorklogImageWidget()
                        viewState.showAttachments(this.uploadedAttachments)
                        viewState.uploadingFinished(false)
                    }
                }

                // Runs after the widgets are filled, so the user's pending picks override the
                // fresh server values.
                restoreWorklogData()
            }
        }
    }

    /**
     * Gig comments apply only while the gig is accepted and not completed; completed gigs show the
     * worklog's comments instead, through showWorklogWidget.
     */
    private fun showGigComments(gig: Gig) {
        if (gig.isAccepted && gig.notCompleted()) {
            gig.comments?.let { comments ->
                showComments(comments, false)
            } ?: Timber.e("showGigComments: gig.comments=${gig.comments}")
        }
    }

    /**
     * Branding uses the client's color only when branding is enabled for that client.
     */
    private fun showBranding(gig: Gig) {
        if (Utils.SharedPreferences.clientBrandingEnabled(gig.organizationClientId())) {
            viewState.showBranding(Utils.SharedPreferences.clientBrandColor(gig.organizationClientId()))
        }
    }

    /**
     * Reapplies the user's unsaved start, finish and pause picks after the gig is reloaded. A pair
     * is applied only when both its hour and minute are set. A null distance leaves the
     * worklog's distance as it is.
     */
    private fun restoreWorklogData() {
        // Each setter recomputes the widget; setStartAt and setFinishAt reject a restored time
        // whose formatted text equals the opposite end, and in that case reopen the picker.
        startAtHour?.let { hour ->
            startAtMinute?.let { minute ->
                setStartAt(hour, minute)
            }
        }
        finishAtHour?.let { hour ->
            finishAtMinute?.let { minute ->
                setFinishAt(hour, minute)
            }
        }
        pauseHour?.let { hour ->
            pauseMinute?.let { minute ->
                setPause(hour, minute)
            }
        }
        // Goes through updateDistance, so text that is not a number sets the worklog distance to 0
        // again.
        distance?.let { updateDistance(it) }
    }

    /**
     * The second flag is true only when the list was cut to its last
     * INITIAL_COMMENTS_COUNT_TO_SHOW; the third is true only when showAll is requested. For
     * example, 3 comments give all 3 with false, false, and 5 give the last 3 with true, false.
     */
    private fun showComments(comments: List<Comment>?, showAll: Boolean) {
        when {
            comments == null -> {
                Timber.e("showComments: comments=$comments, showAll=$showAll")
                return
            }
            showAll -> {
                viewState.showComments(comments, false, true)
            }
            comments.size > INITIAL_COMMENTS_COUNT_TO_SHOW -> {
                viewState.showComments(comments.takeLast(INITIAL_COMMENTS_COUNT_TO_SHOW), true, false)
            }
            else -> {
                viewState.showComments(comments, false, false)
            }
        }
    }

    /**
     * Works in minutes. For example, a logged 8:30 (510) minus a 0:30 break (30) gives 480 of
     * work; against an 8:00 gig (480) the deviation is 0. Kotlin's / and % truncate toward zero,
     * so a deviation of -90 shows as -1 hour and -30 minutes. The work time is written back into
     * the worklog's duration, which is what logWork sends.
     */
    private fun calculateWorklogWidgetData(workLog: Worklog, gig: Gig) {
        val loggedTime = (workLog.durationHours(gig) * 60) + workLog.durationMinutes(gig)
        val breakTime = (workLog.timebreak.durationHours() * 60) + workLog.timebreak.durationMinutes()
        val workTime = loggedTime - breakTime
        val gigTime = (gig.durationHours() * 60) + gig.durationMinutes()
        val deviation = workTime - gigTime

        // Planned
        val plannedHours = gig.durationHours()
        val plannedMinutes = gig.durationMinutes()
        viewState.showWorklogPlannedTime(plannedHours, plannedMinutes)

        // Start at
        val startAtText = workLog.start_at
        viewState.showWorklogStartAt(startAtText)

        // Finish at
        val finishAtText = workLog.finish_at
        viewState.showWorklogFinishAt(finishAtText)

        // Pause
        val pauseHours = workLog.timebreak.durationHours()
        val pauseMinutes = workLog.timebreak.durationMinutes()
        viewState.showWorklogPause(pauseHours, pauseMinutes)

        // Deviation
        val deviationHours = deviation / 60
        val deviationLeftMinutes = deviation % 60
        viewState.showWorklogDeviation(deviationHours, deviationLeftMinutes)

        // Spent
        val spentHours = workTime / 60
        val spentMinutes = workTime % 60
        workLog.duration.hours = spentHours
        workLog.duration.minutes = spentMinutes
        viewState.showWorklogRealSpendTime(spentHours, spentMinutes)

        // Sleep hours apply only to gigs whose category is available.
        if (gig.isGigCategoryAvailable()) {
            viewState.showWorklogSleepHours(
                gig.isGigCategoryAvailable(),
                workLog.sleepStartAt,
                workLog.sleepFinishAt
            )
        }
    }

    /**
     * Pre-fills the picker with the worklog's current start time; the start and finish pickers,
     * and the two sleep pickers, all follow the same pattern.
     */
    fun startTimeClicked() {
        gig?.worklog?.let { workLog ->
            val hour = Utils.Date.stringTimeToHourInt(workLog.start_at)
            val minute = Utils.Date.stringTimeToMinInt(workLog.start_at)
            viewState.showWorklogStartTimePicker(hour, minute)
        }
    }

    fun sleepStartTimeClicked() {
        gig?.worklog?.let { workLog ->
            val hour = Utils.Date.stringTimeToHourInt(workLog.sleepStartAt)
            val minute = Utils.Date.stringTimeToMinInt(workLog.sleepStartAt)
            viewState.showWorklogSleepStartTimePicker(hour, minute)
        }
    }

    fun finishTimeClicked() {
        gig?.worklog?.let { workLog ->
            val hour = Utils.Date.stringTimeToHourInt(workLog.finish_at)
            val minute = Utils.Date.stringTimeToMinInt(workLog.finish_at)
            viewState.showWorklogFinishTimePicker(hour, minute)
        }
    }

    fun sleepFinishTimeClicked() {
        gig?.worklog?.let { workLog ->
            val hour = Utils.Date.stringTimeToHourInt(workLog.sleepFinishAt)
            val minute = Utils.Date.stringTimeToMinInt(workLog.sleepFinishAt)
            viewState.showWorklogSleepFinishTimePicker(hour, minute)
        }
    }

    /**
     * The pause picker opens without preset values.
     */
    fun pauseClicked() {
        viewState.showWorklogPausePicker()
    }

    /**
     * The pick is stored before it is checked, so even a rejected value is kept and reapplied by
     * restoreWorklogData. A start whose formatted text equals finish_at reopens the picker with an
     * error, and start_at stays unchanged.
     */
    fun setStartAt(startHour: Int, startMinute: Int) {
        this.startAtHour = startHour
        this.startAtMinute = startMinute

        gig?.worklog?.let { workLog ->
            val startTime = Utils.Date.timeToReadableString(startHour, startMinute)

            if (startTime == workLog.finish_at) {
                viewState.showWorklogStartTimePicker(startHour, startMinute)
                viewState.showError(R.string.errorStartAtAndFinishAtAreEquals)
                return
            }
            workLog.start_at = startTime
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Compares against the sleep finish time. The category info is created when absent, and its id
     * is set from the gig's category, which may be null, before the start is written.
     */
    fun setSleepStartAt(startHour: Int, startMinute: Int) {
        this.sleepStartAtHour = startHour
        this.sleepStartAtMinute = startMinute

        gig?.worklog?.let { workLog ->
            val startTime = Utils.Date.timeToReadableString(startHour, startMinute)

            if (startTime == workLog.sleepFinishAt) {
                viewState.showWorklogSleepStartTimePicker(startHour, startMinute)
                viewState.showError(R.string.errorStartAtAndFinishAtAreEquals)
                return
            }
            if (workLog.gig_category_worklog_info == null) {
                workLog.gig_category_worklog_info = GigCategoryWorklogInfo()
            }

            workLog.gig_category_worklog_info?.id = gig!!.gig_category?.id

            workLog.gig_category_worklog_info?.start_at = startTime
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Same flow as setStartAt, with the check made against start_at.
     */
    fun setFinishAt(finishHour: Int, finishMinute: Int) {
        this.finishAtHour = finishHour
        this.finishAtMinute = finishMinute

        gig?.worklog?.let { workLog ->
            val finishTime = Utils.Date.timeToReadableString(finishHour, finishMinute)

            if (finishTime == workLog.start_at) {
                viewState.showWorklogFinishTimePicker(finishHour, finishMinute)
                viewState.showError(R.string.errorStartAtAndFinishAtAreEquals)
                return
            }
            workLog.finish_at = finishTime
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Same flow as setSleepStartAt, with the check made against the sleep start time.
     */
    fun setSleepFinishAt(finishHour: Int, finishMinute: Int) {
        this.sleepFinishAtHour = finishHour
        this.sleepFinishAtMinute = finishMinute

        gig?.worklog?.let { workLog ->
            val finishTime = Utils.Date.timeToReadableString(finishHour, finishMinute)

            if (finishTime == workLog.sleepStartAt) {
                viewState.showWorklogSleepFinishTimePicker(finishHour, finishMinute)
                viewState.showError(R.string.errorStartAtAndFinishAtAreEquals)
                return
            }
            if (workLog.gig_category_worklog_info == null) {
                workLog.gig_category_worklog_info = GigCategoryWorklogInfo()
            }

            workLog.gig_category_worklog_info?.id = gig!!.gig_category?.id

            workLog.gig_category_worklog_info?.finish_at = finishTime
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Has no equality check, so any values, zero included, go into the timebreak, and the
     * recomputed work time drops by the pause.
     */
    fun setPause(pauseH: Int, pauseM: Int) {
        this.pauseHour = pauseH
        this.pauseMinute = pauseM

        gig?.worklog?.let { workLog ->
            workLog.timebreak.hours = pauseHour
            workLog.timebreak.minutes = pauseMinute
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Shows the edit widgets again and recomputes them from the worklog in memory, with no
     * request.
     */
    fun updateWorklog() {
        gig?.worklog?.let { workLog ->
            viewState.showWorklogWidget()
            viewState.showWorklogImageWidget()
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Shows the expense editor filled from the worklog's own expenses, then recomputes the time
     * widget.
     */
    fun updateExpenses() {
        gig?.worklog?.let { workLog ->
            viewState.showAddExpensesWidget(gig!!.expenseTypes, workLog.getExpenses())
            calculateWorklogWidgetData(workLog, gig!!)
        }
    }

    /**
     * Uses the same gig-or-worklog split as addComment. An empty gig comment list shows nothing,
     * while worklog comments are passed on even when empty.
     */
    fun showMoreComments() {
        when {
            gig?.isAccepted == true && gig?.notCompleted() == true -> {
                gig?.comments?.let { comments ->
                    if (comments.isNotEmpty()) {
                        showComments(comments, true)
                    }
                }
            }
            gig?.worklog != null -> {
                gig!!.worklog?.comments?.let { comments ->
                    showComments(comments, true)
                }
            }
        }
    }

    /**
     * Mirrors showMoreComments but asks showComments to trim back to the latest few.
     */
    fun showLessComments() {
        when {
            gig?.isAccepted == true && gig?.notCompleted() == true -> {
                gig?.comments?.let { comments ->
                    if (comments.isNotEmpty()) {
                        showComments(comments, false)
                    }
                }
            }
            gig?.worklog != null -> {
                gig!!.worklog?.comments?.let { comments ->
                    showComments(comments, false)
                }
            }
        }
    }

    /**
     * Always clears the locally stored signature and shows the sign prompt. The worklog's own
     * signature is cleared only when the worklog is not approved and its signature checks as
     * valid; otherwise it keeps the value the server sent.
     */
    fun removeSignature() {
        signature = null
        signatureOwner = null
        viewState.showSignView()
        gig?.worklog?.let { workLog ->
            if (!workLog.isApproved && !workLog.invalidSignature() && workLog.validSignature()) {
                workLog.signature = null
                workLog.signature_owner = null
                viewState.showWorklogWidget()
                viewState.showWorklogImageWidget()
                calculateWorklogWidgetData(workLog, gig!!)
            }
        }
    }

    /**
     * A null or empty pick list is only logged. New picks replace any selection not yet sent.
     * Names are the text after the last separator, so "/dir/a/b.jpg" gives "b.jpg". The list is
     * built on the Default dispatcher, then the upload chain starts on the main thread.
     */
    fun onAttachmentsAdded(imagesList: Array<String>?) {
        if (imagesList.isNullOrEmpty()) {
            Timber.e("onAttachmentsAdded: imagesList is null")
            return
        }
        OnAttachmentsAddedUploadingStarted(this).invoke()
        launch(Dispatchers.Default) {
            selectedAttachments.clear()
            imagesList.forEach {
                selectedAttachments.add(
                    ImageAttachment(
                        localId = View.generateViewId(),
                        id = View.generateViewId(),
                        name = it.substringAfterLast(File.separatorChar),
                        path = it,
                        canBeDeleted = true
                    )
                )
            }
            showAttachments()
            withContext(Dispatchers.Main) {
                uploadAttachments()
                viewState.hideLoading()
            }
        }
    }

    /**
     * Shows uploaded items first, then the pending ones, as a new list, so later changes to either
     * list do not alter what was passed to the view.
     */
    private suspend fun showAttachments() {
        val allAttachments = mutableListOf<ImageAttachment>()
        allAttachments.addAll(uploadedAttachments)
        allAttachments.addAll(selectedAttachments)
        withContext(Dispatchers.Main) {
            viewState.showAttachments(allAttachments)
        }
    }

    /**
     * Uploads one attachment at a time, always the first pending one. When none is left it reports
     * whether more uploads are allowed: 4 uploaded gives true, 5 gives false.
     */
    internal fun uploadAttachments() {
        selectedAttachments.firstOrNull()?.let { attachment ->
            requestUploadAttachment(attachment)
        } ?: run {
            Timber.d("uploadAttachments: No more attachments to upload")
            val isUploadAvailable = uploadedAttachments.size < MAX_ATTACHMENTS
            viewState.uploadingFinished(isUploadAvailable)
        }
    }

    /**
     * The view marks this attachment as uploading before RequestUploadAttachmentBackground runs in
     * a coroutine with this presenter.
     */
    private fun requestUploadAttachment(attachment: ImageAttachment) {
        viewState.uploadingStarted(attachment)
        launch {
            RequestUploadAttachmentBackground(attachment, this@WorkerGigDetailPresenter).invoke()
        }
    }

    /**
     * Attachments marked as downloaded came from the server and are removed through the API; local
     * picks are only dropped from the pending list, with no view update here.
     */
    fun removeAttachment(attachment: ImageAttachment) {
        if (attachment.downloaded) {
            requestRemoveAttachment(attachment)
        } else {
            selectedAttachments.remove(attachment)
        }
    }

    /**
     * Needs a worklog and sends a single id. Success, an error reply and a network failure all
     * drop the attachment from both local lists and re-check the upload limit.
     */
    private fun requestRemoveAttachment(attachment: ImageAttachment) {
        gig?.worklog ?: return

        viewState.showLoading()
        mApi.removeImageAttachment(gig!!.worklog!!.id, RemoveAttachmentRequest(intArrayOf(attachment.id))).enqueue(
            object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    if (response.isSuccessful) {
                        selectedAttachments.remove(attachment)
                        uploadedAttachments.remove(attachment)
                        viewState.hideLoading()

                        val isUploadAvailable = uploadedAttachments.size < MAX_ATTACHMENTS
                        viewState.uploadingFinished(isUploadAvailable)
                    } else {
                        onApiError(response)
                        selectedAttachments.remove(attachment)
                        uploadedAttachments.remove(attachment)
                        viewState.hideLoading()

                        val isUploadAvailable = uploadedAttachments.size < MAX_ATTACHMENTS
                        viewState.uploadingFinished(isUploadAvailable)
                    }
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    onFailure(t)
                    selectedAttachments.remove(attachment)
                    uploadedAttachments.remove(attachment)
                    viewState.hideLoading()

                    val isUploadAvailable = uploadedAttachments.size < MAX_ATTACHMENTS
                    viewState.uploadingFinished(isUploadAvailable)
                }
            }
        )
    }

    /**
     * For example, 2 uploaded attachments leave 5 - 2 = 3.
     */
    fun getMaxAvailableAttachments(): Int {
        return MAX_ATTACHMENTS - uploadedAttachments.size
    }

    /**
     * Drops the worklog's category hours data; the widget is not recomputed and no request is sent
     * until the worklog is logged.
     */
    fun didNotUseHours() {
        gig?.let { gig ->
            gig.worklog?.let { workLog ->
                workLog.gig_category_worklog_info = null
            }
        }
    }

}
