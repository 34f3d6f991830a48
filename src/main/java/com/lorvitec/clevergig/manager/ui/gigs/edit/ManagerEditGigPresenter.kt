/*
 * Drives a screen that edits one existing gig. On first attach it loads the gig by id, copies it
 * into the presenter's mutable fields and the view, then fetches custom attribute definitions.
 * User edits arrive through the show methods, which open pickers, and through the entered/selected
 * callbacks and onActivityResult, which store values, validate them and re-run
 * checkAllMainInfoEntered to enable or disable the update action. Dates are kept as "yyyy-MM-dd"
 * and times as "HH:mm", and checkGigIsNight splits a shift that crosses midnight into a day part
 * ending 23:59 and a next-day part. updateClick builds the request from those fields and sends
 * only worker ids added since loading.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.CreateGig
import com.lorvitec.clevergig.shared.network.models.CreateGigRequest
import com.lorvitec.clevergig.shared.network.models.CreateRole
import com.lorvitec.clevergig.shared.network.models.CustomAttributesResponse
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigCreateAttribute
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.Location
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar

/**
 * Edits the gig whose id is mGigId. The same id loads the gig, is passed to the worker picker and
 * is the target of the update.
 */
@InjectViewState
class ManagerEditGigPresenter constructor(private val mGigId: Int) : ManagerMvpPresenter<ManagerEditGigView>() {
    /**
     * onActivityResult matches picker results against these request codes, so each value must
     * differ from the others.
     */
    companion object {
        const val SELECT_LOCATIONS_REQUEST_CODE = 105
        const val SELECT_ROLES_REQUEST_CODE = 106
        const val SELECT_WORKERS_REQUEST_CODE = 107
    }

    /**
     * Created once with the presenter, so every picker is seeded from that moment and not from the
     * gig's stored date or times.
     */
    private val mCalendar: Calendar = Calendar.getInstance()

    /**
     * Filled only from the loaded gig. The location and role pickers refuse to open while it is
     * still undefined.
     */
    private var mSelectedOrganizationId = Organization.UNDEFINED_ORGANIZATION_ID
    private var mSelectedOrganizationTitle: String? = null

    /**
     * The undefined id keeps the update action disabled, including when a location result comes
     * back without an id.
     */
    private var mSelectedLocationId = Location.UNDEFINED_LOCATION_ID
    private var mSelectedLocationAddress: String? = null

    /**
     * Display form from Utils.Date.getGigDateForCreateGig. Joined with the start time, it is also
     * compared against the expire due date.
     */
    private var mSelectedUiDate: String? = null
    private var mSelectedDate: String? = null

    /**
     * Both hold "HH:mm". During a night shift mSelectedTimeTo holds the placeholder "23:59", and
     * the real end lives in mSelectedNightTimeTo.
     */
    private var mSelectedTimeFrom: String? = null
    private var mSelectedTimeTo: String? = null

    /**
     * True when Utils.Date.isNight says the shift crosses into the next day. Only then are the
     * three night fields non-null after checkGigIsNight.
     */
    private var mSelectedIsNight: Boolean = false

    private var mSelectedNightDate: String? = null
    private var mSelectedNightTimeFrom: String? = null
    private var mSelectedNightTimeTo: String? = null

    /**
     * The count is sent with the role id in CreateRole.
     */
    private var mSelectedRoleId = Role.UNDEFINED_ROLE_ID
    private var mSelectedRoleTitle: String? = null
    private var mSelectedRoleCount: Int = Role.DEFAULT_ROLE_COUNT

    private var mSelectedTitle: String? = null
    private var mSelectedDescription: String? = null
    private var mSelectedHiddenDescription: String? = null
    /**
     * Either "yyyy-MM-dd HH:mm" from the picker or the getExpireDueDateForEdit form of the loaded
     * value. Null means none is sent.
     */
    private var mSelectedExpireDueDate: String? = null

    /**
     * Copied from the loaded gig and sent back unchanged. Nothing on this screen edits it.
     */
    private var mSelectedGigStatus: String? = null

    /**
     * Null means no workers are selected. Picker results replace it, and when there are accepted
     * workers it holds only the picker's ids.
     */
    private var mSelectedWorkersIds: IntArray? = null
    private var mSelectedWorkersList: List<SelectedWorker>? = null
    /**
     * Ids as loaded from the server. getWorkerIds compares against them so that only newly added
     * ids are sent.
     */
    private var responseWorkerIds: IntArray? = null

    /**
     * When this is non-empty, picker results are merged with these workers so they stay listed.
     */
    private var mAcceptedWorkers: List<Worker> = ArrayList()

    /**
     * Values from the loaded gig, kept until the attribute definitions arrive and can be filled.
     * mCustomAttributes holds the values to send.
     */
    private var mCustomGigAttributes: List<CustomGigAttribute>? = null
    private var mCustomAttributes: List<CustomGigCreateAttribute>? = null

    /**
     * Only read to block the worker picker while the gig is active.
     */
    private var gig: Gig? = null

    /**
     * Runs once per presenter, so the gig is fetched once even when views re-attach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getGig()
    }

    fun showEnterGigName() {
        viewState.showEnterGigName()
    }

    /**
     * A blank name is stored but keeps the update action disabled.
     */
    fun gigNameEntered(gigName: String) {
        mSelectedTitle = gigName
        viewState.showGigTitleEntered(gigName)
        checkAllMainInfoEntered()
    }

    /**
     * Locations are listed per organization, so the picker needs the organization id and gets the
     * current location for preselection.
     */
    fun showSelectGigLocation() {
        if (mSelectedOrganizationId == Organization.UNDEFINED_ORGANIZATION_ID) {
            viewState.showError(R.string.errorSelectOrganizationFirst)

            return
        }

        viewState.showSelectGigLocation(
                SELECT_LOCATIONS_REQUEST_CODE,
                intArrayOf(mSelectedOrganizationId),
                intArrayOf(mSelectedLocationId))
    }

    fun showSelectGigDate() {
        viewState.showSelectGigDate(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * The month is zero-based, as Calendar gives it. For month 2 and dayOfMonth 5 the date becomes
     * "<year>-03-05".
     */
    fun gigDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        val monthStr = if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()
        val dayStr = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()

        val date = "$year-$monthStr-$dayStr"

        // Show selected date.
        val uiDate = Utils.Date.getGigDateForCreateGig(date)
        mSelectedUiDate = uiDate

        // Update date.
        mSelectedDate = date

        viewState.showGigDateSelected(uiDate)
        // The night split depends on the date, since the night part uses the following day.
        checkGigIsNight()
        checkAllMainInfoEntered()
    }

    fun showSelectGigTimeFrom() {
        viewState.showSelectGigTimeFrom(
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true)
    }

    /**
     * The hour and minute are zero-padded, so hourOfDay 9 and minute 5 give "09:05", which matches
     * the format timesAreEquals compares.
     */
    fun gigTimeFromSelected(hourOfDay: Int, minute: Int) {
        val hourStr = if (hourOfDay < 10) "0$hourOfDay" else hourOfDay.toString()
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        val time = "$hourStr:$minuteStr"
        mSelectedTimeFrom = time

        // A start equal to the end is rejected. The field is cleared rather than restored, so the
        // earlier start is dropped too and the time shown is not updated.
        if (timesAreEquals()) {
            mSelectedTimeFrom = null

            checkAllMainInfoEntered()

            return
        }

        viewState.showGigTimeFromSelected(time)

        // A new start can change whether the shift crosses midnight.
        checkGigIsNight()

        checkAllMainInfoEntered()
    }

    fun showSelectGigTimeTo() {
        viewState.showSelectGigTimeTo(
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true)
    }

    /**
     * Works like gigTimeFromSelected. A rejected end clears mSelectedTimeTo, which disables the
     * update action.
     */
    fun gigTimeToSelected(hourOfDay: Int, minute: Int) {
        val hourStr = if (hourOfDay < 10) "0$hourOfDay" else hourOfDay.toString()
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        val time = "$hourStr:$minuteStr"
        mSelectedTimeTo = time

        if (timesAreEquals()) {
            mSelectedTimeTo = null

            checkAllMainInfoEntered()

            return
        }

        viewState.showGigTimeToSelected(time)

        // This flag is reset first because, with it set and the end at "23:59", checkGigIsNight
        // would swap in the old night end. A freshly picked end (even a literal 23:59) must win.
        mSelectedIsNight = false
        checkGigIsNight()

        checkAllMainInfoEntered()
    }

    /**
     * Compares the raw "HH:mm" strings and is true only when both are set and identical. It also
     * shows the error itself, so callers only clear the field.
     */
    private fun timesAreEquals(): Boolean {
        val timeFrom = mSelectedTimeFrom

        if (timeFrom != null) {
            val timeTo = mSelectedTimeTo

            if (timeTo != null) {
                if (timeFrom == timeTo) {
                    viewState.showError(R.string.errorTimesAreEquals)

                    return true
                }
            }
        }

        return false
    }

    /**
     * Does nothing until date, start and end are all set. If isNight is true for 22:00 to 02:00,
     * the day part becomes 22:00–23:59 and the night part becomes 00:00–02:00 on the next day.
     */
    private fun checkGigIsNight() {
        val date = mSelectedDate

        if (date == null || mSelectedTimeFrom == null || mSelectedTimeTo == null) {
            return
        }

        // When already split, the real end sits in mSelectedNightTimeTo. Using it lets the method
        // be re-run after a date or start change without treating 23:59 as the end.
        val timeTo = if (mSelectedIsNight && mSelectedTimeTo == "23:59" && mSelectedNightTimeTo != null) mSelectedNightTimeTo else mSelectedTimeTo
        val fromDateTime = date + " " + mSelectedTimeFrom
        val toDateTime = date + " " + timeTo

        mSelectedIsNight = Utils.Date.isNight(fromDateTime, toDateTime)

        if (mSelectedIsNight) {
            mSelectedNightDate = Utils.Date.getNextDayDate(date)
            mSelectedNightTimeFrom = "00:00"
            mSelectedNightTimeTo = timeTo

            // The day part is capped at the end of the day, and this placeholder is what the
            // request sends as the end time.
            mSelectedTimeTo = "23:59"
        } else {
            // The real end is restored into mSelectedTimeTo and the night fields are cleared, so a
            // shift that no longer crosses midnight sends no night data.
            mSelectedTimeTo = timeTo
            mSelectedNightDate = null
            mSelectedNightTimeFrom = null
            mSelectedNightTimeTo = null
        }
    }

    /**
     * Roles are per organization. The current role and count are passed so the picker can
     * preselect them.
     */
    fun showSelectGigRole() {
        if (mSelectedOrganizationId == Organization.UNDEFINED_ORGANIZATION_ID) {
            viewState.showError(R.string.errorSelectOrganizationFirst)

            return
        }

        viewState.showSelectGigRole(
                SELECT_ROLES_REQUEST_CODE,
                intArrayOf(mSelectedOrganizationId),
                intArrayOf(mSelectedRoleId),
                mSelectedRoleCount)
    }

    /**
     * Only title, organization, location, date, both times and role are required. Description,
     * hidden description, expire date and workers do not affect the result.
     */
    private fun checkAllMainInfoEntered() {
        if (mSelectedTitle != null
                && !mSelectedTitle!!.isBlank()
                && mSelectedOrganizationId != Organization.UNDEFINED_ORGANIZATION_ID
                && mSelectedLocationId != Location.UNDEFINED_LOCATION_ID
                && mSelectedDate != null
                && mSelectedTimeFrom != null
                && mSelectedTimeTo != null
                && mSelectedRoleId != Role.UNDEFINED_ROLE_ID) {
            viewState.showUpdateView(true)
        } else {
            viewState.showUpdateView(false)
        }
    }

    /**
     * Checks run in a fixed order, and only the first missing item is reported. Workers depend on
     * role and timing, including the night split.
     */
    fun showSelectGigWorkers() {
        if (mSelectedRoleId == Role.UNDEFINED_ROLE_ID) {
            viewState.showError(R.string.errorSelectRoleFirst)

            return
        }

        if (mSelectedDate == null) {
            viewState.showError(R.string.errorSelectDateFirst)

            return
        }

        if (mSelectedTimeFrom == null) {
            viewState.showError(R.string.errorSelectTimeFromFirst)

            return
        }

        if (mSelectedTimeTo == null) {
            viewState.showError(R.string.errorSelectTimeToFirst)

            return
        }

        // An active gig keeps its workers, so the picker is refused even when everything else is
        // set.
        if (gig?.isActive() == true) {
            viewState.showError(R.string.errorSelectWorkersUnavailable)

            return
        }

        // The !! reads follow the null checks above. The current ids go along so the picker can
        // preselect them.
        viewState.showSelectGigWorkers(
                SELECT_WORKERS_REQUEST_CODE,
                mSelectedOrganizationId,
                intArrayOf(mSelectedRoleId),
                mSelectedDate!!,
                mSelectedTimeFrom!!,
                mSelectedTimeTo!!,
                mSelectedNightDate,
                mSelectedNightTimeFrom,
                mSelectedNightTimeTo,
                mSelectedIsNight,
                mSelectedWorkersIds,
                mGigId)
    }

    fun showEnterGigDescription() {
        viewState.showEnterGigDescription()
    }

    /**
     * Description is optional, but the availability check is still refreshed.
     */
    fun gigDescriptionEntered(gigDescription: String) {
        mSelectedDescription = gigDescription

        viewState.showGigDescriptionEntered(gigDescription)

        checkAllMainInfoEntered()
    }

    fun showEnterGigHiddenDescription() {
        viewState.showEnterGigHiddenDescription()
    }

    fun gigHiddenDescriptionEntered(gigHiddenDescription: String) {
        mSelectedHiddenDescription = gigHiddenDescription

        viewState.showGigHiddenDescriptionEntered(gigHiddenDescription)

        checkAllMainInfoEntered()
    }

    /**
     * Unlike the gig date picker, this one also needs a time of day.
     */
    fun showGigAcceptUntil() {
        viewState.showSelectGigExpireDueDate(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true)
    }

    /**
     * For month 2, day 5, hour 9 and minute 5 the stored value becomes "<year>-03-05 09:05".
     */
    fun gigExpireDueDateSelected(year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int) {
        val monthStr = if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()
        val dayStr = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
        val date = "$year-$monthStr-$dayStr"

        val formattedDate = Utils.Date.getGigDateForCreateGig(date)

        val hourOfDayStr = if (hourOfDay < 10) "0$hourOfDay" else hourOfDay.toString()
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        val time = "$hourOfDayStr:$minuteStr"

        mSelectedExpireDueDate = "$date $time"

        // Both sides are built as "<ui date>, HH:mm" so Utils.Date.isAfter compares the same form.
        // Without a start date and time, no check is made.
        val gigStartDateTime = if (mSelectedUiDate != null && mSelectedTimeFrom != null) {
            mSelectedUiDate + ", " + mSelectedTimeFrom
        } else {
            null
        }

        val dueExpireDateTime = formattedDate + ", " + time

        // A rejected value clears the stored due date, but whatever the view showed before stays
        // on screen.
        if (gigStartDateTime != null
                && Utils.Date.isAfter(gigStartDateTime, dueExpireDateTime)) {
            viewState.showError(R.string.errorExpireDueDate)

            mSelectedExpireDueDate = null

            return
        }

        viewState.showGigExpireDueDateSelected(formattedDate + ", " + time)
    }

    /**
     * Cancelled pickers and results without data leave all state unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            SELECT_LOCATIONS_REQUEST_CODE -> {
                val locationId = data.getIntExtra("key_location_id", Location.UNDEFINED_LOCATION_ID)
                // A missing address becomes an empty string so the view always gets text.
                val locationAddress = data.getStringExtra("key_location_address") ?: ""

                mSelectedLocationAddress = locationAddress
                mSelectedLocationId = locationId

                viewState.showGigLocationSelected(locationAddress)

                checkAllMainInfoEntered()
            }
            SELECT_ROLES_REQUEST_CODE -> {
                val roleId = data.getIntExtra("key_role_id", Role.UNDEFINED_ROLE_ID)
                val roleTitle = data.getStringExtra("key_role_title")
                // Falls back to Role.DEFAULT_ROLE_COUNT when the picker sends no count.
                val roleCount = data.getIntExtra("key_role_count", Role.DEFAULT_ROLE_COUNT)

                mSelectedRoleId = roleId
                mSelectedRoleTitle = roleTitle
                mSelectedRoleCount = roleCount

                viewState.showGigRoleSelected(mSelectedRoleTitle!!, mSelectedRoleCount)

                checkAllMainInfoEntered()
            }
            // Names, colors and photos are parallel arrays indexed by position up to
            // key_workers_size. A missing array yields id 0 or empty strings for every entry.
            SELECT_WORKERS_REQUEST_CODE -> {
                val workersSize = data.getIntExtra("key_workers_size", 0)
                val workerIds = data.getIntArrayExtra("key_workers_ids")
                val workerNames = data.getStringArrayExtra("key_workers_full_names")
                val workerColors = data.getStringArrayExtra("key_workers_colors")
                val workerPhotos = data.getStringArrayExtra("key_workers_photos")
                val workers = ArrayList<SelectedWorker>()

                // Without accepted workers, the picker result alone is the new selection.
                if (mAcceptedWorkers.isEmpty()) {
                    // Remove all selected workers.
                    if (workersSize == 0) {
                        mSelectedWorkersIds = null
                        mSelectedWorkersList = null

                        viewState.showGigWorkersCleared()
                        // Clearing workers enables the update action directly without re-running
                        // checkAllMainInfoEntered.
                        viewState.showUpdateView(true)

                        return
                    }

                    if (workersSize > 0) {
                        for (i in 0 until workersSize) {
                            val workerId = if (workerIds == null) 0 else workerIds[i]
                            val workerName = workerNames?.get(i) ?: ""
                            val workerColor = workerColors?.get(i) ?: ""
                            val workerPhoto = workerPhotos?.get(i) ?: ""

                            workers.add(SelectedWorker(workerId, workerName, workerColor, workerPhoto))
                        }
                    }

                    mSelectedWorkersIds = workerIds
                    mSelectedWorkersList = workers

                    // Show workers fullNames.
                    viewState.showGigSelectedWorkers(workers)
                    viewState.showUpdateView(true)
                } else {
                    // Remove all selected workers.
                    if (workersSize == 0) {
                        mSelectedWorkersIds = null
                        mSelectedWorkersList = null

                        viewState.showGigAcceptedWorkers(mAcceptedWorkers)
                        viewState.showUpdateView(true)

                        return
                    }

                    if (workersSize > 0) {
                        for (i in 0 until workersSize) {
                            val workerId = if (workerIds == null) 0 else workerIds[i]
                            val workerName = workerNames?.get(i) ?: ""
                            val workerColor = workerColors?.get(i) ?: ""
                            val workerPhoto = workerPhotos?.get(i) ?: ""

                            workers.add(SelectedWorker(workerId, workerName, workerColor, workerPhoto))
                        }
                    }

                    for (worker in mAcceptedWorkers) {
                        val workerId = worker.id
                        val workerName = worker.fullName()
                        val workerColor = worker.color
                        val workerPhoto = worker.photo

                        workers.add(SelectedWorker(workerId, workerName, workerColor, workerPhoto))
                    }

                    // The list shown includes accepted workers, but the ids stored are only the
                    // picker's. getWorkerIds works from these ids.
                    mSelectedWorkersIds = workerIds
                    mSelectedWorkersList = workers

                    // Show workers fullNames.
                    viewState.showGigSelectedWorkers(workers)
                    viewState.showUpdateView(true)
                }
            }
        }
    }

    private fun getGig() {
        viewState.showLoading()

        requestGig()
    }

    /**
     * Loading is hidden before any branch runs. A successful response without a gig shows an
     * unknown error and leaves every field as it was.
     */
    private fun requestGig() {
        mApi
                .gig(mGigId)
                .enqueue(object : Callback<GigResponse> {
                    override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                        viewState.hideLoading()

                        if (response.isSuccessful) {
                            val gig = response.body()?.gig

                            if (gig == null) {
                                viewState.showError(R.string.errorUnknown)

                                return
                            }

                            // Stored before handleGig so the active check in showSelectGigWorkers
                            // sees it.
                            this@ManagerEditGigPresenter.gig = gig

                            handleGig(gig)

                            return
                        }

                        if (!response.isSuccessful) {
                            onApiError(response)

                            return
                        }
                    }

                    override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                        onFailure(t)
                    }
                })
    }

    /**
     * Loading is not touched here because requestGig already hid it. A successful empty body is
     * ignored.
     */
    private fun getCustomAttributes() {
        mApi
                .customAttributes()
                .enqueue(object : Callback<CustomAttributesResponse> {
                    override fun onResponse(call: Call<CustomAttributesResponse>, response: Response<CustomAttributesResponse>) {
                        if (response.isSuccessful) {
                            val customAttributesResponse = response.body() ?: return

                            parseCustomAttributes(customAttributesResponse)

                            return
                        }

                        if (!response.isSuccessful) {
                            onApiError(response)

                            return
                        }
                    }

                    override fun onFailure(call: Call<CustomAttributesResponse>, t: Throwable) {
                        onFailure(t)
                    }
                })
    }

    /**
     * Definitions are shown first, and the gig's stored values are then filled into them. An empty
     * or null list shows nothing.
     */
    private fun parseCustomAttributes(customAttributesResponse: CustomAttributesResponse?) {
        val customAttributes = customAttributesResponse?.custom_attributes

        if (customAttributes == null || customAttributes.isEmpty()) {
            return
        }

        viewState.showCustomAttributes(customAttributes)

        if (mCustomGigAttributes != null) {
            viewState.fillCustomAttributes(mCustomGigAttributes!!)
        }
    }

    /**
     * parseAdditionalInfo must run before the attributes request starts, so mCustomGigAttributes
     * is set by the time its response arrives.
     */
    private fun handleGig(gig: Gig) {
        parseMainInfo(gig)
        parseWorkers(gig)
        parseAdditionalInfo(gig)

        getCustomAttributes()
    }

    private fun parseMainInfo(gig: Gig) {
        mSelectedTitle = gig.title

        // The title from the gig is shown and counts toward the required fields.
        viewState.showGigTitleEntered(mSelectedTitle!!)

        mSelectedOrganizationId = gig.organization?.id ?: Organization.UNDEFINED_ORGANIZATION_ID
        mSelectedOrganizationTitle = gig.organization?.title ?: ""

        viewState.showGigOrganizationSelected(mSelectedOrganizationTitle!!)

        mSelectedLocationId = gig.location?.id ?: Location.UNDEFINED_LOCATION_ID
        mSelectedLocationAddress = gig.location?.address ?: ""

        viewState.showGigLocationSelected(mSelectedLocationAddress!!)

        mSelectedUiDate = Utils.Date.getGigDateForCreateGig(gig.date)
        mSelectedDate = gig.date

        viewState.showGigDateSelected(mSelectedUiDate!!)

        mSelectedTimeFrom = gig.start_at

        viewState.showGigTimeFromSelected(gig.start_at)

        mSelectedTimeTo = gig.finish_at

        // The view shows gig.endTime(), while mSelectedTimeTo keeps the raw finish_at value sent
        // back on update.
        viewState.showGigTimeToSelected(gig.endTime())

        // The night fields are taken as loaded and not recomputed by checkGigIsNight.
        mSelectedIsNight = gig.night
        mSelectedNightDate = gig.night_date
        mSelectedNightTimeFrom = gig.night_start_at
        mSelectedNightTimeTo = gig.night_finish_at

        mSelectedRoleTitle = gig.role?.title ?: ""
        mSelectedRoleId = gig.role?.id ?: Role.UNDEFINED_ROLE_ID
        // Falls back to 0 when the gig has no role.
        mSelectedRoleCount = gig.role?.count ?: 0

        viewState.showGigRoleSelected(mSelectedRoleTitle!!, mSelectedRoleCount)
    }

    /**
     * Accepted workers are marked accepted and listed first, then invited workers. Both id arrays
     * start with the same content, so an untouched selection sends no worker ids.
     */
    private fun parseWorkers(gig: Gig) {
        val workers = ArrayList<Worker>()

        if (gig.hasBothInvitedAndAcceptedWorkers()) {
            gig.workers?.forEach({ it.accepted = true })

            mAcceptedWorkers = gig.workers!!

            workers.addAll(gig.workers!!)
            workers.addAll(gig.invited_workers!!)
        } else if (gig.hasAcceptedWorkers()) {
            gig.workers?.forEach({ it.accepted = true })

            mAcceptedWorkers = gig.workers!!

            workers.addAll(gig.workers!!)
        } else if (gig.hasInvitedWorkers()) {
            workers.addAll(gig.invited_workers!!)
        }

        responseWorkerIds = IntArray(workers.size) { i -> workers[i].id }

        mSelectedWorkersIds = IntArray(workers.size) { i -> workers[i].id }

        mSelectedWorkersList = workers.map {
            SelectedWorker(
                    it.id,
                    it.fullName(),
                    it.color,
                    it.photo,
                    it.accepted)
        }

        viewState.showGigSelectedWorkers(mSelectedWorkersList!!)
    }

    private fun parseAdditionalInfo(gig: Gig) {
        val description = gig.description

        // Blank descriptions are skipped, which leaves the field null so nothing is shown.
        if (description != null && description.isNotBlank()) {
            mSelectedDescription = description

            viewState.showGigDescriptionEntered(description)
        }

        val hiddenDescription = gig.hidden_description

        if (hiddenDescription != null && hiddenDescription.isNotBlank()) {
            mSelectedHiddenDescription = hiddenDescription

            viewState.showGigHiddenDescriptionEntered(hiddenDescription)
        }

        // Stored in the edit form used by the request and shown in the UI form.
        if (gig.isValidExpireDueDate()) {
            mSelectedExpireDueDate = Utils.Date.getExpireDueDateForEdit(gig.expire_due_date!!)

            viewState.showGigExpireDueDateSelected(Utils.Date.getExpireDueDateForUi(gig.expire_due_date))
        }

        val gigCustomAttributes = gig.custom_gig_attributes

        if (gigCustomAttributes != null && gigCustomAttributes.isNotEmpty()) {
            mCustomGigAttributes = gigCustomAttributes
        }

        mSelectedGigStatus = gig.status
    }

    /**
     * An empty list keeps whatever mCustomAttributes already held, which is null unless an earlier
     * update set it.
     */
    fun updateClick(customGigAttributes: List<CustomGigCreateAttribute>) {
        if (customGigAttributes.isNotEmpty()) {
            mCustomAttributes = customGigAttributes
        }

        viewState.showLoading()

        requestUpdateGig()
    }

    /**
     * The update request is built from the fields at the moment of the call. On success the view
     * is told through gigUpdated.
     */
    private fun requestUpdateGig() {
        mApi
                .updateGig(mGigId, createGigRequest())
                .enqueue(object : Callback<GigResponse> {
                    override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                        viewState.hideLoading()

                        if (response.isSuccessful) {
                            val gig = response.body()?.gig

                            if (gig == null) {
                                viewState.showError(R.string.errorUnknown)

                                return
                            }

                            viewState.gigUpdated()

                            return
                        }

                        if (!response.isSuccessful) {
                            onApiError(response)

                            return
                        }
                    }

                    override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                        onFailure(t)
                    }
                })
    }

    /**
     * Arguments are positional and must follow the CreateGig constructor order. The final flag is
     * true when mSelectedWorkersIds is null or empty.
     */
    private fun createGigRequest() = CreateGigRequest(
            mSelectedOrganizationId,
            CreateGig(
                    mSelectedTitle,
                    mSelectedDescription,
                    mSelectedHiddenDescription,
                    mSelectedGigStatus,
                    mSelectedExpireDueDate,
                    mSelectedLocationId,
                    mSelectedTimeFrom,
                    mSelectedTimeTo,
                    mSelectedDate,
                    mSelectedNightDate,
                    mSelectedNightTimeFrom,
                    mSelectedNightTimeTo,
                    mSelectedIsNight,
                    CreateRole(mSelectedRoleId, mSelectedRoleCount),
                    getWorkerIds(),
                    mCustomAttributes,
                    null,
                    mSelectedWorkersIds?.isEmpty() ?: true))

    /**
     * Arrays.equals treats two nulls as equal, so no change in the selection gives null. Loaded
     * [1, 2] and selected [2, 3] give [3], since removals are not sent. A null selection against a
     * loaded list gives an empty array.
     */
    private fun getWorkerIds(): IntArray? {
        if (Arrays.equals(responseWorkerIds, mSelectedWorkersIds)) {
            return null
        }

        return mutableListOf<Int>().apply {
            if (mSelectedWorkersIds == null) {
                return@apply
            }

            for (workerId in mSelectedWorkersIds!!) {
                if (responseWorkerIds == null || !responseWorkerIds!!.contains(workerId)) {
                    add(workerId)
                }
            }
        }.toIntArray()
    }
}
