/*
 * Holds the manager's gig filter choices (date range, organizations, roles, workers, locations and
 * statuses) and drives the filter screen through its view state. Starting values come in through
 * the constructor and are pushed to the view on first attach. Each click opens a date picker,
 * opens a picker screen with a request code and the current ids, or clears one choice. Picker
 * screens report back through onActivityResult, which stores the returned ids and joined titles
 * and shows them. Choosing or clearing organizations also clears roles, workers and locations,
 * because those pickers are given the organization ids. Applying checks the date range and hands
 * every value back to the view.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.utils.Utils
import java.util.Calendar

/**
 * Each filter is kept in nullable fields, where null means no choice; workers are held as parallel
 * arrays read by the same index and counted by mSelectedWorkersSize.
 */
@InjectViewState
class ManagerFilterPresenter(private var mSelectedDateFrom: String?,
                             private var mSelectedDateTo: String?,
                             private var mSelectedOrganizationsIds: IntArray?,
                             private var mSelectedLocationsIds: IntArray?,
                             private var mSelectedRolesIds: IntArray?,
                             private var mSelectedWorkerIds: IntArray?,
                             private var mSelectedStatusesIds: Array<String>?,
                             private var mSelectedOrganizationTitle: String?,
                             private var mSelectedRolesTitle: String?,
                             private var mSelectedLocationTitle: String?,
                             private var mSelectedStatusTitle: String?,
                             private var mSelectedWorkersSize: Int?,
                             private var mSelectedWorkersFullNames: Array<String>?,
                             private var mSelectedWorkersColors: Array<String>?,
                             private var mSelectedWorkersPhotos: Array<String>?) : ManagerMvpPresenter<ManagerFilterView>() {

    /**
     * Request codes passed to the picker screens and matched again in onActivityResult to tell
     * which picker returned, so they must stay distinct from one another.
     */
    companion object {

        const val SELECT_ORGANIZATIONS_REQUEST_CODE = 109

        const val SELECT_ROLES_REQUEST_CODE = 110

        const val SELECT_WORKERS_REQUEST_CODE = 108

        const val SELECT_LOCATIONS_REQUEST_CODE = 111

        const val SELECT_STATUSES_REQUEST_CODE = 112

    }

    /**
     * Read once at construction and never moved, so both date pickers open at the date this
     * presenter was created, not at the currently selected date.
     */
    private val mCalendar: Calendar = Calendar.getInstance()


    /**
     * Replays the constructor-supplied choices to the view the first time it attaches; null values
     * are skipped, so unset filters stay blank. Dates go through Utils.Date.getGigDateForCreateGig
     * for display, the same as freshly picked ones.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        mSelectedDateFrom?.let {
            viewState.showDateFromSelected(Utils.Date.getGigDateForCreateGig(it))
        }

        mSelectedDateTo?.let {
            viewState.showDateToSelected(Utils.Date.getGigDateForCreateGig(it))
        }

        mSelectedOrganizationTitle?.let {
            viewState.showOrganizationsSelected(it)
        }

        mSelectedRolesTitle?.let {
            viewState.showRolesSelected(it)
        }

        mSelectedLocationTitle?.let {
            viewState.showLocationsSelected(it)
        }

        mSelectedStatusTitle?.let {
            viewState.showStatusesSelected(it)
        }

        showSelectedWorkers()
    }

    fun dateFromClicked() {
        viewState.showSelectDateFrom(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Builds the stored date as year-month-day with a two-digit month and day; for example, month
     * index 8 and day 3 become 09 and 03. The stored string is what applyFilters receives, while
     * the view gets the reformatted text.
     */
    fun dateFromSelected(year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based, so it is shifted before being zero-padded
        val date = "$year-${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}-${if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"}"
        mSelectedDateFrom = date
        viewState.showDateFromSelected(Utils.Date.getGigDateForCreateGig(date))
    }

    fun clearDateFromClicked() {
        clearDateFrom()
    }

    /**
     * Nulls the start date and blanks its field; shared by the clear button and clearAllClicked.
     */
    private fun clearDateFrom() {
        mSelectedDateFrom = null
        viewState.clearSelectedDateFrom()
    }

    fun dateToClicked() {
        viewState.showSelectDateTo(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Same conversion as dateFromSelected, stored as the end of the range.
     */
    fun dateToSelected(year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based, so it is shifted before being zero-padded
        val date = "$year-${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}-${if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"}"
        mSelectedDateTo = date
        viewState.showDateToSelected(Utils.Date.getGigDateForCreateGig(date))
    }

    fun clearDateToClicked() {
        clearDateTo()
    }

    private fun clearDateTo() {
        mSelectedDateTo = null
        viewState.clearSelectedDateTo()
    }

    fun selectStatusesClicked() {
        viewState.showSelectStatuses(SELECT_STATUSES_REQUEST_CODE, mSelectedStatusesIds)
    }

    fun clearStatusesClicked() {
        clearStatuses()
    }

    /**
     * Ids and title are cleared together so the title shown and the ids applied stay in step.
     */
    private fun clearStatuses() {
        mSelectedStatusesIds = null
        mSelectedStatusTitle = null
        viewState.clearSelectedStatuses()
    }

    fun selectOrganizationsClicked() {
        viewState.showSelectOrganizations(SELECT_ORGANIZATIONS_REQUEST_CODE, mSelectedOrganizationsIds)
    }

    fun clearOrganizationsClicked() {
        clearOrganizations()
    }

    private fun clearOrganizations() {
        mSelectedOrganizationsIds = null
        mSelectedOrganizationTitle = null
        viewState.clearSelectedOrganizations()
    }

    fun selectRolesClicked() {
        // The roles picker is given the selected organization ids, which is why roles are reset
        // whenever organizations change.
        viewState.showSelectRoles(SELECT_ROLES_REQUEST_CODE, mSelectedOrganizationsIds, mSelectedRolesIds)
    }

    fun clearRolesClicked() {
        clearRoles()
    }

    private fun clearRoles() {
        mSelectedRolesIds = null
        mSelectedRolesTitle = null
        viewState.clearSelectedRoles()
    }

    fun selectWorkersClicked() {
        // The workers picker is narrowed by both organization and role ids, and also receives the
        // worker ids already chosen.
        viewState.showSelectWorkers(SELECT_WORKERS_REQUEST_CODE, mSelectedOrganizationsIds, mSelectedRolesIds, mSelectedWorkerIds)
    }

    /**
     * Rebuilds SelectedWorker objects from the parallel arrays, taking the same index from each.
     * If the size or any array is null, nothing is shown. With size 2, entries 0 and 1 of the ids,
     * names, colors and photos form two workers.
     */
    private fun showSelectedWorkers() {
        if (mSelectedWorkerIds == null ||
                mSelectedWorkersSize == null ||
                mSelectedWorkersFullNames == null ||
                mSelectedWorkersColors == null ||
                mSelectedWorkersPhotos == null) {
            return
        }

        val selectedWorkers = mutableListOf<SelectedWorker>()

        for (index in 0 until mSelectedWorkersSize!!) {
            selectedWorkers.add(SelectedWorker(mSelectedWorkerIds!![index],
                    mSelectedWorkersFullNames!![index],
                    mSelectedWorkersColors!![index],
                    mSelectedWorkersPhotos!![index]))
        }

        viewState.showWorkersSelected(selectedWorkers)
    }

    fun clearWorkersClicked() {
        clearWorkers()
    }

    /**
     * Nulls all five worker fields at once; showSelectedWorkers returns early unless every one of
     * them is set.
     */
    private fun clearWorkers() {
        mSelectedWorkerIds = null
        mSelectedWorkersSize = null
        mSelectedWorkersFullNames = null
        mSelectedWorkersColors = null
        mSelectedWorkersPhotos = null
        viewState.clearSelectedWorkers()
    }

    fun selectLocationsClicked() {
        // Like roles, the locations picker is narrowed by the selected organization ids.
        viewState.showSelectLocations(SELECT_LOCATIONS_REQUEST_CODE, mSelectedOrganizationsIds, mSelectedLocationsIds)
    }

    fun clearLocationsClicked() {
        clearLocations()
    }

    private fun clearLocations() {
        mSelectedLocationsIds = null
        mSelectedLocationTitle = null
        viewState.clearSelectedLocations()
    }

    /**
     * Handles results from the picker screens. A null Intent, or any result code other than
     * RESULT_OK, is ignored and the previous choice is kept.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    SELECT_ORGANIZATIONS_REQUEST_CODE -> {
                        val organizationsIds = data.getIntArrayExtra("key_organization_ids")
                        val organizationsTitles = data.getStringArrayExtra("key_organization_titles")

                        // An empty id array means everything was deselected. A missing extra gives
                        // null instead, which skips this branch and stores null ids below.
                        if (organizationsIds?.isEmpty() == true) {
                            clearOrganizations()
                            clearAllDataDependsOnOrganization()
                            return
                        }

                        mSelectedOrganizationsIds = organizationsIds
                        // Titles are joined with the default comma-and-space separator. Unlike the
                        // other pickers, this title may stay null, and it is shown as an empty
                        // string.
                        mSelectedOrganizationTitle = organizationsTitles?.joinToString { it }
                        viewState.showOrganizationsSelected(mSelectedOrganizationTitle ?: "")
                        // Roles, workers and locations were picked against the old organization
                        // ids, so they are reset.
                        clearAllDataDependsOnOrganization()
                    }
                    SELECT_ROLES_REQUEST_CODE -> {
                        val rolesIds = data.getIntArrayExtra("key_role_ids")
                        val rolesTitles = data.getStringArrayExtra("key_role_titles")

                        if (rolesIds?.isEmpty() == true) {
                            clearRoles()
                            return
                        }

                        mSelectedRolesIds = rolesIds
                        mSelectedRolesTitle = rolesTitles?.joinToString { it } ?: ""
                        viewState.showRolesSelected(mSelectedRolesTitle ?: "")
                    }
                    SELECT_WORKERS_REQUEST_CODE -> {
                        // A missing size extra reads as 0 and clears the workers, just like an
                        // empty selection.
                        val workersSize = data.getIntExtra("key_workers_size", 0)
                        val workersIds = data.getIntArrayExtra("key_workers_ids")
                        val workersFullNames = data.getStringArrayExtra("key_workers_full_names")
                        val workersColors = data.getStringArrayExtra("key_workers_colors")
                        val workersPhotos = data.getStringArrayExtra("key_workers_photos")

                        if (workersSize == 0) {
                            clearWorkers()
                            return
                        }

                        // The arrays are stored as received. If any of them is null,
                        // showSelectedWorkers returns without updating the view.
                        mSelectedWorkersSize = workersSize
                        mSelectedWorkerIds = workersIds
                        mSelectedWorkersFullNames = workersFullNames
                        mSelectedWorkersColors = workersColors
                        mSelectedWorkersPhotos = workersPhotos
                        showSelectedWorkers()
                    }
                    SELECT_LOCATIONS_REQUEST_CODE -> {
                        val locationsIds = data.getIntArrayExtra("key_location_ids")
                        val locationsTitles = data.getStringArrayExtra("key_location_addresses")

                        if (locationsIds?.isEmpty() == true) {
                            clearLocations()
                            return
                        }

                        mSelectedLocationsIds = locationsIds
                        mSelectedLocationTitle = locationsTitles?.joinToString { it } ?: ""
                        viewState.showLocationsSelected(mSelectedLocationTitle ?: "")
                    }
                    SELECT_STATUSES_REQUEST_CODE -> {
                        // Status ids are strings rather than ints, and they use the generic
                        // key_ids and key_titles extras.
                        val statusesIds = data.getStringArrayExtra("key_ids")
                        val statusesTitles = data.getStringArrayExtra("key_titles")

                        if (statusesIds?.isEmpty() == true) {
                            clearStatuses()
                            return
                        }

                        mSelectedStatusesIds = statusesIds
                        mSelectedStatusTitle = statusesTitles?.joinToString { it } ?: ""
                        viewState.showStatusesSelected(mSelectedStatusTitle ?: "")
                    }
                }
            }
        }
    }

    /**
     * Resets every filter. The organization clear is followed by its dependent clears, the same
     * order used when organizations are picked.
     */
    fun clearAllClicked() {
        clearDateFrom()
        clearDateTo()
        clearStatuses()
        clearOrganizations()
        clearAllDataDependsOnOrganization()
    }

    private fun clearAllDataDependsOnOrganization() {
        clearRoles()
        clearWorkers()
        clearLocations()
    }

    /**
     * A date range must have both ends or neither; with only one end set, an error is shown and
     * nothing is applied. All other values may be null and are passed on as they are, in the same
     * order as the constructor parameters.
     */
    fun fabApplyClicked() {
        if (mSelectedDateFrom != null && mSelectedDateTo == null) {
            viewState.showError(R.string.errorEndDateIsEmpty)
            return
        }

        if (mSelectedDateFrom == null && mSelectedDateTo != null) {
            viewState.showError(R.string.errorStartDateIsEmpty)
            return
        }

        viewState.applyFilters(mSelectedDateFrom,
                mSelectedDateTo,
                mSelectedOrganizationsIds,
                mSelectedLocationsIds,
                mSelectedRolesIds,
                mSelectedWorkerIds,
                mSelectedStatusesIds,
                mSelectedOrganizationTitle,
                mSelectedRolesTitle,
                mSelectedLocationTitle,
                mSelectedStatusTitle,
                mSelectedWorkersSize,
                mSelectedWorkersFullNames,
                mSelectedWorkersColors,
                mSelectedWorkersPhotos)
    }

}
