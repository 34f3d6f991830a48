/*
 * Collects the fields of a new gig one picker at a time, keeps each choice in presenter state and
 * pushes it back to the Moxy view state, then sends one create request. Title, descriptions, date,
 * times and deadline arrive through direct calls, while organization, location, role and workers
 * come back through onActivityResult, keyed by the companion request codes. Every change to a
 * required field re-runs checkAllMainInfoEntered to toggle the publish view, and checkGigIsNight
 * splits a shift that crosses midnight into a day part and a next-day night part. Choosing an
 * organization wipes the location, and choosing a role wipes the workers. publish or saveAsDraft
 * only shows a confirmation; the matching confirm call sets the status and posts the request built
 * by createGigRequest.
 */
package com.lorvitec.clevergig.manager.ui.gigs.create

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.CreateGig
import com.lorvitec.clevergig.shared.network.models.CreateGigRequest
import com.lorvitec.clevergig.shared.network.models.CreateRole
import com.lorvitec.clevergig.shared.network.models.CustomAttributesResponse
import com.lorvitec.clevergig.shared.network.models.CustomGigCreateAttribute
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.Location
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.utils.Utils
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerCreateGigPresenter : ManagerMvpPresenter<ManagerCreateGigView>() {

  //region Variables
  private val mCalendar = Calendar.getInstance()
  private var mCustomAttributes: List<CustomGigCreateAttribute>? = null
  /**
   * API form yyyy-MM-dd built by gigDateSelected, while mSelectedUiDate holds the display form of
   * the same day from Utils.Date.getGigDateForCreateGig.
   */
  private var mSelectedDate: String? = null
  private var mSelectedTimeFrom: String? = null
  /**
   * For a night shift this holds "23:59" and the picked end time moves to mSelectedNightTimeTo;
   * see checkGigIsNight.
   */
  private var mSelectedTimeTo: String? = null
  private var mSelectedUiDate: String? = null
  /**
   * Set only while mSelectedIsNight is true, to the following day, "00:00" and the real end time;
   * null otherwise.
   */
  private var mSelectedNightDate: String? = null
  private var mSelectedNightTimeFrom: String? = null
  private var mSelectedNightTimeTo: String? = null
  private var mSelectedIsNight: Boolean = false
  private var mSelectedOrganizationId: Int = Organization.UNDEFINED_ORGANIZATION_ID
  private var mSelectedOrganizationTitle: String? = null
  private var mSelectedLocationId: Int = Location.UNDEFINED_LOCATION_ID
  private var mSelectedLocationAddress: String? = null
  private var mSelectedTitle: String? = null
  private var mSelectedDescription: String? = null
  private var mSelectedHiddenDescription: String? = null
  private var mSelectedRoleId: Int = Role.UNDEFINED_ROLE_ID
  private var mSelectedRoleTitle: String? = null
  private var mSelectedRoleCount: Int = Role.DEFAULT_ROLE_COUNT
  /**
   * Raw ids from the workers picker, sent with the request and handed back to the picker as the
   * preselection; null means no workers.
   */
  private var mSelectedWorkersIds: IntArray? = null
  private var mSelectedWorkersList: List<SelectedWorker>? = null
  private var mSelectedExpireDueDate: String? = null
  /**
   * Set to "pending_workers" or "draft" by the confirm methods right before the request is built.
   */
  private var mSelectedGigStatus: String? = null
  //endregion

  //region Lifecycle
  override fun onFirstViewAttach() {
    super.onFirstViewAttach()

    // Loads custom attributes on the first view attach only, not on later re-attaches.
    getCustomAttributes()
  }
  //endregion

  //region Enter Gig Name Block
  fun showEnterGigName() {
    viewState.showEnterGigName()
  }

  fun gigNameEntered(gigName: String) {
    mSelectedTitle = gigName
    viewState.showGigTitleEntered(gigName)

    checkAllMainInfoEntered()
  }
  //endregion

  //region Enter Gig Organization Block
  fun showSelectGigOrganization() {
    // The current id, possibly the undefined marker, is passed so the picker can mark the existing
    // choice.
    viewState.showSelectGigOrganization(
        SELECT_ORGANIZATIONS_REQUEST_CODE, intArrayOf(mSelectedOrganizationId))
  }
  //endregion

  //region Enter Gig Location Block
  fun showSelectGigLocation() {
    // Locations are requested for the chosen organization id, so the picker cannot open before one
    // is chosen.
    if (mSelectedOrganizationId == Organization.UNDEFINED_ORGANIZATION_ID) {
      viewState.showError(R.string.errorSelectOrganizationFirst)
      return
    }

    viewState.showSelectGigLocation(
        SELECT_LOCATIONS_REQUEST_CODE,
        intArrayOf(mSelectedOrganizationId),
        intArrayOf(mSelectedLocationId))
  }
  //endregion

  //region Enter Gig Date Block
  fun showSelectGigDate() {
    viewState.showSelectGigDate(
        mCalendar.get(Calendar.YEAR),
        mCalendar.get(Calendar.MONTH),
        mCalendar.get(Calendar.DAY_OF_MONTH))
  }

  fun gigDateSelected(year: Int, month: Int, dayOfMonth: Int) {
    // Calendar months are zero-based, hence the +1; month 0 and day 5 give the padded parts "01"
    // and "05", so the date reads "<year>-01-05".
    val monthString = if (month + 1 < 10) "0${month + 1}" else "${month + 1}"
    val dayOfMonthString = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
    val selectedDate = "$year-$monthString-$dayOfMonthString"
    mSelectedUiDate = Utils.Date.getGigDateForCreateGig(selectedDate)
    mSelectedDate = selectedDate
    viewState.showGigDateSelected(mSelectedUiDate!!)

    //Once date selected, check both times (from/to) have done too
    checkGigIsNight()
    checkAllMainInfoEntered()
  }
  //endregion

  //region Enter Gig Time Block
  fun showSelectGigTimeFrom() {
    viewState.showSelectGigTimeFrom(
        mCalendar.get(Calendar.HOUR_OF_DAY),
        mCalendar.get(Calendar.MINUTE), true)
  }

  fun gigTimeFromSelected(hourOfDay: Int, minute: Int) {
    // Zero-pads to HH:mm; hour 9 and minute 5 give "09:05".
    val hourOfDayString = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
    val minuteString = if (minute < 10) "0$minute" else "$minute"
    val selectedTime = "$hourOfDayString:$minuteString"

    mSelectedTimeFrom = selectedTime
    //Check selectedTimeFrom not equals with selectedTimeTo
    if (timesAreEquals()) {
      mSelectedTimeFrom = null
      checkAllMainInfoEntered()
      return
    }

    viewState.showGigTimeFromSelected(selectedTime)

    checkGigIsNight()
    checkAllMainInfoEntered()
  }

  fun showSelectGigTimeTo() {
    viewState.showSelectGigTimeTo(
        mCalendar.get(Calendar.HOUR_OF_DAY),
        mCalendar.get(Calendar.MINUTE), true)
  }

  fun gigTimeToSelected(hourOfDay: Int, minute: Int) {
    val hourOfDayString = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
    val minuteString = if (minute < 10) "0$minute" else "$minute"
    val selectedTime = "$hourOfDayString:$minuteString"

    mSelectedTimeTo = selectedTime
    //Check selectedTimeFrom not equals with selectedTimeTo
    if (timesAreEquals()) {
      mSelectedTimeTo = null
      checkAllMainInfoEntered()
      return
    }

    viewState.showGigTimeToSelected(selectedTime)

    // Makes checkGigIsNight read the freshly stored mSelectedTimeTo; while the flag is true it
    // reads mSelectedNightTimeTo, which still holds the previous end time.
    mSelectedIsNight = false
    checkGigIsNight()
    checkAllMainInfoEntered()
  }

  private fun timesAreEquals(): Boolean {
    // With either time missing there is nothing to compare, so the times count as different.
    if (mSelectedTimeFrom == null || mSelectedTimeTo == null) return false

    // Compares the HH:mm strings as stored; the error is shown here, so callers only roll back
    // their own field.
    if (mSelectedTimeFrom == mSelectedTimeTo) {
      viewState.showError(R.string.errorTimesAreEquals)
      return true
    }

    return false
  }

  /**
   * Decides whether the shift crosses midnight and, if so, splits it: the day part runs from the
   * start to "23:59" on mSelectedDate, the night part from "00:00" to the picked end on the next
   * day. It returns quietly until date, start and end are all known, and is called after each of
   * them changes so the split follows the latest values.
   */
  private fun checkGigIsNight() {
    val safeDate = mSelectedDate ?: return
    val safeTimeFrom = mSelectedTimeFrom ?: return
    // Once split, mSelectedTimeTo holds "23:59", so the real end time has to be read from the
    // night field instead.
    val safeTimeTo = (if (mSelectedIsNight) mSelectedNightTimeTo else mSelectedTimeTo) ?: return

    val detailedFormatTimeFrom = "$safeDate $safeTimeFrom"
    val detailedFormatTimeTo = "$safeDate $safeTimeTo"
    // Both timestamps carry the same date, so Utils.Date.isNight decides from the two times alone.
    mSelectedIsNight = Utils.Date.isNight(detailedFormatTimeFrom, detailedFormatTimeTo)

    if (mSelectedIsNight) {
      //Set night date
      mSelectedNightDate = Utils.Date.getNextDayDate(safeDate)
      mSelectedNightTimeFrom = "00:00"
      mSelectedNightTimeTo = safeTimeTo

      //Set Gig night time info
      mSelectedTimeTo = "23:59"

    } else {
      // Restores the real end time, which matters when an earlier split had replaced it with
      // "23:59".
      mSelectedTimeTo = safeTimeTo
      mSelectedNightDate = null
      mSelectedNightTimeFrom = null
      mSelectedNightTimeTo = null
    }
  }
  //endregion

  //region Enter Gig Role Block
  fun showSelectGigRole() {
    // Roles are requested for the chosen organization; the current role id and count preselect the
    // picker.
    viewState.showSelectGigRole(
        SELECT_ROLES_REQUEST_CODE,
        intArrayOf(mSelectedOrganizationId),
        intArrayOf(mSelectedRoleId),
        mSelectedRoleCount)
  }

  //endregion

  //region Publish View Block
  private fun checkAllMainInfoEntered() {
    // Copied to a local so the null check smart-casts; a mutable property would not.
    val title = mSelectedTitle
    // Required are a non-blank title, organization, location, date, both times and role;
    // descriptions, workers, deadline and custom attributes are optional.
    if (title != null && !title.isBlank()
        && mSelectedOrganizationId != Organization.UNDEFINED_ORGANIZATION_ID
        && mSelectedLocationId != Location.UNDEFINED_LOCATION_ID
        && mSelectedDate != null
        && mSelectedTimeFrom != null
        && mSelectedTimeTo != null
        && mSelectedRoleId != Role.UNDEFINED_ROLE_ID) {
      viewState.showPublishView(true)
      return
    }

    viewState.showPublishView(false)
  }
  //endregion

  //region Workers Block
  fun showSelectGigWorkers() {
    // Role, date and both times are all passed to the worker picker, so each is checked in turn
    // and only the first missing one is reported.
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


    // Night fields go through as they are, null for a day shift, and the current worker ids
    // preselect the choice.
    viewState.showSelectGigWorkers(SELECT_WORKERS_REQUEST_CODE,
        mSelectedOrganizationId,
        intArrayOf(mSelectedRoleId),
        mSelectedDate!!,
        mSelectedTimeFrom!!,
        mSelectedTimeTo!!,
        mSelectedNightDate,
        mSelectedNightTimeFrom,
        mSelectedNightTimeTo,
        mSelectedIsNight,
        mSelectedWorkersIds)
  }
  //endregion

  //region Enter Gig Description Block
  fun showEnterGigDescription() {
    viewState.showEnterGigDescription()
  }

  fun gigDescriptionEntered(gigDescription: String) {
    mSelectedDescription = gigDescription
    viewState.showGigDescriptionEntered(gigDescription)
  }
  //endregion

  //region Enter Gig Hidden Description Block
  fun showEnterGigHiddenDescription() {
    viewState.showEnterGigHiddenDescription()
  }

  fun gigHiddenDescriptionEntered(gigHiddenDescription: String) {
    mSelectedHiddenDescription = gigHiddenDescription
    viewState.showGigHiddenDescriptionEntered(mSelectedHiddenDescription!!)
  }
  //endregion

  //region Enter Gig Accept Until Block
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
   * Stores the deadline as "yyyy-MM-dd HH:mm"; month 2, day 9, 8:30 give "<year>-03-09 08:30". The
   * check against the gig uses display-format strings ("uiDate, HH:mm") on both sides instead.
   */
  fun gigExpireDueDateSelected(year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int) {
    val monthString = if (month + 1 < 10) "0${month + 1}" else "${month + 1}"
    val dayOfMonthString = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
    val selectedDate = "$year-$monthString-$dayOfMonthString"
    val selectedShowFormatDate = Utils.Date.getGigDateForCreateGig(selectedDate)

    val hourOfDayString = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
    val minuteString = if (minute < 10) "0$minute" else "$minute"
    val selectedTime = "$hourOfDayString:$minuteString"

    mSelectedExpireDueDate = "$selectedDate $selectedTime"

    //Check expire due date against the gig date
    if (mSelectedUiDate == null || mSelectedTimeFrom == null) {
      val selectedShowFormatTime = "$selectedShowFormatDate, $selectedTime"

      viewState.showGigExpireDueDateSelected(selectedShowFormatTime)
      return
    }

    val gigShowFormatDateTime = "${mSelectedUiDate!!}, ${mSelectedTimeFrom!!}"
    val expireDueDateShowFormatTime = "${selectedShowFormatDate}, $selectedTime"
    // When Utils.Date.isAfter reports true for the gig start against the deadline, the deadline is
    // cleared so it is not sent.
    if (Utils.Date.isAfter(gigShowFormatDateTime, expireDueDateShowFormatTime)) {
      viewState.showError(R.string.errorExpireDueDate)
      mSelectedExpireDueDate = null
      return
    }

    viewState.showGigExpireDueDateSelected(expireDueDateShowFormatTime)
  }
  //endregion

  //region Activity Result Block
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Cancelled or empty results leave all state unchanged.
    if (resultCode != Activity.RESULT_OK) return
    if (data == null) return

    when (requestCode) {
      // The reset runs before the new id is stored, so the location chosen under the previous
      // organization is dropped.
      SELECT_ORGANIZATIONS_REQUEST_CODE -> {
        //Clear organization and location data
        clearDataDependsOnOrganization()

        val organizationId =
            data.getIntExtra("key_organization_id", Organization.UNDEFINED_ORGANIZATION_ID)
        val organizationTitle =
            data.getStringExtra("key_organization_title")
        mSelectedOrganizationId = organizationId
        mSelectedOrganizationTitle = organizationTitle
        viewState.showGigOrganizationSelected(mSelectedOrganizationTitle!!)

        checkAllMainInfoEntered()
      }

      SELECT_LOCATIONS_REQUEST_CODE -> {
        val locationId = data.getIntExtra("key_location_id", Location.UNDEFINED_LOCATION_ID)
        // A missing address becomes an empty string, so the view always receives text.
        val locationAddress = data.getStringExtra("key_location_address") ?: ""
        mSelectedLocationAddress = locationAddress
        mSelectedLocationId = locationId
        viewState.showGigLocationSelected(locationAddress)

        checkAllMainInfoEntered()
      }

      // Workers were picked for the old role, so they are cleared after the new role is stored.
      SELECT_ROLES_REQUEST_CODE -> {
        val roleId = data.getIntExtra("key_role_id", Role.UNDEFINED_ROLE_ID)
        val roleTitle = data.getStringExtra("key_role_title")
        val roleCount = data.getIntExtra("key_role_count", Role.DEFAULT_ROLE_COUNT)
        //Set selected values
        mSelectedRoleId = roleId
        mSelectedRoleTitle = roleTitle
        mSelectedRoleCount = roleCount
        viewState.showGigRoleSelected(mSelectedRoleTitle!!, mSelectedRoleCount)

        //Clear workers selected
        clearDataDependsOnRole()

        checkAllMainInfoEntered()
      }

      SELECT_WORKERS_REQUEST_CODE -> {
        // The result carries parallel arrays indexed by position, and workersSize tells how many
        // entries to read.
        val workersSize = data.getIntExtra("key_workers_size", 0)
        val workersIds = data.getIntArrayExtra("key_workers_ids")
        val workersFullNames = data.getStringArrayExtra("key_workers_full_names")
        val workersColors = data.getStringArrayExtra("key_workers_colors")
        val workersPhotos = data.getStringArrayExtra("key_workers_photos")

        //Create local workers selected list to show
        val selectedWorkersList = mutableListOf<SelectedWorker>()

        // Zero means the user deselected everyone: the stored workers are dropped and the view is
        // cleared.
        if (workersSize == 0) {//Clear workers selected
          mSelectedWorkersIds = null
          mSelectedWorkersList = null

          viewState.showGigWorkersCleared()
          return
        }

        if (workersSize > 0) {
          for (i in 0 until workersSize) {
            // A missing array yields 0 or "" for that slot instead of failing; without photos,
            // every worker gets an empty photo.
            val workerId = workersIds?.get(i) ?: 0
            val workerName = workersFullNames?.get(i) ?: ""
            val workerColor = workersColors?.get(i) ?: ""
            val workerPhoto = workersPhotos?.get(i) ?: ""
            val selectedWorker = SelectedWorker(workerId, workerName, workerColor, workerPhoto)
            selectedWorkersList.add(selectedWorker)
          }
        }

        // The raw id array is kept as received, for the request and the next picker preselection.
        mSelectedWorkersIds = workersIds
        mSelectedWorkersList = selectedWorkersList
        viewState.showGigWorkersSelected(selectedWorkersList)
      }
    }
  }
  //endregion

  //region Clear Data Block
  private fun clearDataDependsOnOrganization() {
    // Location is reset along with organization because locations are chosen within an
    // organization.
    mSelectedOrganizationId = Organization.UNDEFINED_ORGANIZATION_ID
    mSelectedOrganizationTitle = null
    mSelectedLocationId = Location.UNDEFINED_LOCATION_ID
    mSelectedLocationAddress = null

    viewState.clearDataDependsOnOrganization()
  }

  private fun clearDataDependsOnRole() {
    mSelectedWorkersIds = null
    mSelectedWorkersList = null

    viewState.clearDataDependsOnRole()
  }
  //endregion

  //region Create Gig Block
  fun publish(customGigAttributes: List<CustomGigCreateAttribute>) {
    // An empty list keeps any attributes stored by an earlier publish or draft attempt.
    if (customGigAttributes.isNotEmpty()) {
      mCustomAttributes = customGigAttributes
    }

    // For a night shift the summary shows the real end from the night part, e.g. "…, 22:00 -
    // 06:00", not "23:59".
    var date = if (mSelectedIsNight) {
      "$mSelectedUiDate, $mSelectedTimeFrom - $mSelectedNightTimeTo"
    } else {
      "$mSelectedUiDate, $mSelectedTimeFrom - $mSelectedTimeTo"
    }

    // Title and role title must be set; the publish view is enabled only once
    // checkAllMainInfoEntered sees a title and a role id.
    viewState.showPublishDialog(date, mSelectedTitle!!, mSelectedRoleTitle!!, mSelectedRoleCount, mSelectedWorkersList, mSelectedIsNight)
  }

  fun saveAsDraft(customGigAttributes: List<CustomGigCreateAttribute>) {
    if (customGigAttributes.isNotEmpty()) {
      mCustomAttributes = customGigAttributes
    }

    // Same summary as publish; the two differ only in the dialog shown.
    var date = if (mSelectedIsNight) {
      "$mSelectedUiDate, $mSelectedTimeFrom - $mSelectedNightTimeTo"
    } else {
      "$mSelectedUiDate, $mSelectedTimeFrom - $mSelectedTimeTo"
    }

    viewState.showSaveAsDraftDialog(date, mSelectedTitle!!, mSelectedRoleTitle!!, mSelectedRoleCount, mSelectedWorkersList, mSelectedIsNight)
  }

  fun confirmPublish() {
    viewState.showLoading()
    // The status must be set before createGig, since createGigRequest reads it when building the
    // body.
    mSelectedGigStatus = "pending_workers"
    createGig()
  }

  fun confirmSaveAsDraft() {
    viewState.showLoading()
    mSelectedGigStatus = "draft"
    createGig()
  }

  private fun createGig() {
    viewState.showLoading()
    requestCreateGig()
  }
  //endregion

  //region Base Request/Response Block
  private fun requestCreateGig() {
    // The body is built from the current fields at call time; the callback runs later on the
    // reply.
    mApi.createGig(createGigRequest()).enqueue(object : Callback<GigResponse> {
      override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
        viewState.hideLoading()
        // A successful reply without a gig in the body is reported as an unknown error rather than
        // as success.
        if (response.isSuccessful) {
          val createdGig = response.body()?.gig
          if (createdGig != null) {
            viewState.gigCreated()
          } else {
            viewState.showError(R.string.errorUnknown)
          }
        } else {
          // Non-successful replies go to the inherited onApiError handler.
          onApiError(response)
        }
      }

      override fun onFailure(call: Call<GigResponse>, t: Throwable) {
        // The qualified call reaches the presenter's onFailure; an unqualified one would call this
        // callback's own method again.
        this@ManagerCreateGigPresenter.onFailure(t)
      }
    })
  }

  private fun createGigRequest(): CreateGigRequest {
    val createRole = CreateRole(mSelectedRoleId, mSelectedRoleCount)
    val createWorkersIds = mSelectedWorkersIds
    // A gig with no chosen workers is sent with the test flag; null and empty ids both count.
    val createIsTest = createWorkersIds == null || createWorkersIds.isEmpty()

    val createGigEntity =
        CreateGig(
            mSelectedTitle, mSelectedDescription, mSelectedHiddenDescription, mSelectedGigStatus, mSelectedExpireDueDate,
            mSelectedLocationId, mSelectedTimeFrom, mSelectedTimeTo, mSelectedDate, mSelectedNightDate,
            mSelectedNightTimeFrom, mSelectedNightTimeTo, mSelectedIsNight, createRole, createWorkersIds,
            mCustomAttributes, "auto_approve", createIsTest)

    // The organization goes on the wrapper, not inside the gig entity.
    return CreateGigRequest(mSelectedOrganizationId, createGigEntity)
  }

  private fun getCustomAttributes() {
    mApi.customAttributes().enqueue(object : Callback<CustomAttributesResponse> {
      override fun onResponse(call: Call<CustomAttributesResponse>, response: Response<CustomAttributesResponse>) {
        if (response.isSuccessful) {
          parseCustomAttributes(response.body())
        } else {
          onApiError(response)
        }
      }

      override fun onFailure(call: Call<CustomAttributesResponse>, t: Throwable) {
        this@ManagerCreateGigPresenter.onFailure(t)
      }
    })
  }

  private fun parseCustomAttributes(customAttributesResponse: CustomAttributesResponse?) {
    val customAttributes = customAttributesResponse?.custom_attributes
    // An absent body or an empty list leaves the view without custom attributes.
    if (!customAttributes.isNullOrEmpty()) {
      viewState.showCustomAttributes(customAttributes)
    }
  }
  //endregion

  companion object {
    /**
     * Distinct codes route each picker's result to its branch in onActivityResult.
     */
    const val SELECT_ORGANIZATIONS_REQUEST_CODE = 100
    const val SELECT_LOCATIONS_REQUEST_CODE = 101
    const val SELECT_ROLES_REQUEST_CODE = 102
    const val SELECT_WORKERS_REQUEST_CODE = 103
  }
}
