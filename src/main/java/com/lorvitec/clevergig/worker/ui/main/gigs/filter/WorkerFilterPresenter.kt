/*
 * Holds the worker's gig filter choices and pushes them to a WorkerFilterView: a from/to date
 * range plus selected organizations, agencies and roles, each kept as an id array and a display
 * title. Dates arrive from the view's pickers as year, month and day, are stored as zero-padded
 * year-month-day strings, and are shown through Utils.Date.getGigDateForCreateGig. Id arrays and
 * titles come back through onActivityResult from picker screens opened with the companion request
 * codes. Each clear method nulls its fields and resets the view, and applyFilters hands every
 * value to the view only when both dates or neither are set.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import java.util.Calendar

@InjectViewState
class WorkerFilterPresenter(
        private var mSelectedDateFrom: String?,
        private var mSelectedDateTo: String?,
        private var mSelectedOrganizationsIds: IntArray?,
        private var mSelectedOrganizationTitle: String?,
        private var mSelectedAgenciesIds: IntArray?,
        private var mSelectedAgenciesTitle: String?,
        private var mSelectedRolesIds: IntArray?,
        private var mSelectedRolesTitle: String?
) : WorkerMvpPresenter<WorkerFilterView>() {

        /**
         * Read once when the presenter is built, so both date pickers always open on that day, not
         * on a date the user already chose.
         */
        private val mCalendar = Calendar.getInstance()

        /**
         * Restores the constructor values into a freshly attached view; only non-null ones are
         * shown, and for the lists only the titles are displayed, while the ids stay in the fields
         * for the pickers and applyFilters.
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
                mSelectedAgenciesTitle?.let {
                        viewState.showAgenciesSelected(it)
                }
                mSelectedRolesTitle?.let {
                        viewState.showRolesSelected(it)
                }
        }

        fun dateFromClicked() {
                viewState.showSelectDateFrom(
                                mCalendar.get(Calendar.YEAR),
                                mCalendar.get(Calendar.MONTH),
                                mCalendar.get(Calendar.DAY_OF_MONTH))
        }

        fun dateFromSelected(year: Int, month: Int, dayOfMonth: Int) {
                // The picker month is zero-based like Calendar.MONTH, hence the +1, and month and
                // day are padded to two digits; for example month 8 and day 7 become 09 and 07.
                val date = year.toString() + "-" + (if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()) +
                                "-" + (if (dayOfMonth < 10) "0" + dayOfMonth else dayOfMonth.toString())
                val dateForUi = Utils.Date.getGigDateForCreateGig(date)
                mSelectedDateFrom = date

                viewState.showDateFromSelected(dateForUi)
        }

        fun clearDateFromClicked() {
                clearDateFrom()
        }

        private fun clearDateFrom() {
                mSelectedDateFrom = null
                viewState.clearSelectedDateFrom()
        }

        fun dateToClicked() {
                viewState.showSelectDateTo(
                                mCalendar.get(Calendar.YEAR),
                                mCalendar.get(Calendar.MONTH),
                                mCalendar.get(Calendar.DAY_OF_MONTH))
        }

        fun dateToSelected(year: Int, month: Int, dayOfMonth: Int) {
                // Built the same way as the start date; nothing here checks that the end falls on
                // or after the start.
                val date = year.toString() + "-" + (if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()) +
                                "-" + (if (dayOfMonth < 10) "0" + dayOfMonth else dayOfMonth.toString())
                val dateForUi = Utils.Date.getGigDateForCreateGig(date)
                mSelectedDateTo = date

                viewState.showDateToSelected(dateForUi)
        }

        fun clearDateToClicked() {
                clearDateTo()
        }

        private fun clearDateTo() {
                mSelectedDateTo = null
                viewState.clearSelectedDateTo()
        }

        fun selectOrganizationsClicked() {
                // The current ids, possibly null, go to the picker so it can start from the
                // existing selection.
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

        fun selectAgenciesClicked() {
                viewState.showSelectAgencies(SELECT_AGENCIES_REQUEST_CODE, mSelectedAgenciesIds)
        }

        fun clearAgenciesClicked() {
                clearAgencies()
        }

        private fun clearAgencies() {
                mSelectedAgenciesIds = null
                mSelectedAgenciesTitle = null
                viewState.clearSelectedAgencies()
        }

        fun selectRolesClicked() {
                // The role picker also receives the selected organization ids, alongside the
                // current role ids.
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

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // A cancelled picker or one that returns no Intent leaves every selection
                // unchanged.
                if (data == null) return

                if (resultCode != Activity.RESULT_OK) return

                when (requestCode) {
                        SELECT_ORGANIZATIONS_REQUEST_CODE -> {
                                val ids = data.getIntArrayExtra("key_organization_ids")
                                val titles = data.getStringArrayExtra("key_organization_titles")

                                // An empty id array is treated as a full clear; a missing array is
                                // not empty, so it falls through and stores null ids next to
                                // whatever titles came back.
                                if (ids != null && ids.isEmpty()) {
                                        clearOrganizations()
                                        return
                                }

                                mSelectedOrganizationsIds = ids
                                // joinToString uses its default separator, so titles A and B
                                // become "A, B"; missing titles become an empty string, which
                                // keeps the non-null assertion below from failing.
                                mSelectedOrganizationTitle = titles?.joinToString { it } ?: ""

                                viewState.showOrganizationsSelected(mSelectedOrganizationTitle!!)
                        }
                        SELECT_AGENCIES_REQUEST_CODE -> {
                                val ids = data.getIntArrayExtra("key_agencies_ids")
                                val titles = data.getStringArrayExtra("key_agencies_titles")

                                if (ids != null && ids.isEmpty()) {
                                        clearAgencies()
                                        return
                                }

                                mSelectedAgenciesIds = ids
                                mSelectedAgenciesTitle = titles?.joinToString { it } ?: ""

                                viewState.showAgenciesSelected(mSelectedAgenciesTitle!!)
                        }
                        SELECT_ROLES_REQUEST_CODE -> {
                                val ids = data.getIntArrayExtra("key_role_ids")
                                val titles = data.getStringArrayExtra("key_role_titles")

                                if (ids != null && ids.isEmpty()) {
                                        clearRoles()
                                        return
                                }

                                mSelectedRolesIds = ids
                                mSelectedRolesTitle = titles?.joinToString { it } ?: ""

                                viewState.showRolesSelected(mSelectedRolesTitle!!)
                        }
                }
        }

        fun clearAllClicked() {
                clearDateFrom()
                clearDateTo()
                clearOrganizations()
                clearAgencies()
                clearRoles()
        }

        fun applyFilters() {
                // Only a half-filled range is rejected; both dates null means no date filter at
                // all.
                if (mSelectedDateFrom != null && mSelectedDateTo == null) {
                        viewState.showError(R.string.errorEndDateIsEmpty)
                        return
                }

                if (mSelectedDateFrom == null && mSelectedDateTo != null) {
                        viewState.showError(R.string.errorStartDateIsEmpty)
                        return
                }

                // Unset filters are passed as nulls, and titles travel with ids so they can be
                // handed back to a new presenter later.
                viewState.applyFilters(
                        mSelectedDateFrom,
                        mSelectedDateTo,
                        mSelectedOrganizationsIds,
                        mSelectedOrganizationTitle,
                        mSelectedAgenciesIds,
                        mSelectedAgenciesTitle,
                        mSelectedRolesIds,
                        mSelectedRolesTitle
                )
        }

        companion object {
                /**
                 * These must stay distinct, since onActivityResult tells the three pickers apart
                 * only by this code.
                 */
                const val SELECT_ORGANIZATIONS_REQUEST_CODE = 100
                const val SELECT_AGENCIES_REQUEST_CODE = 101
                const val SELECT_ROLES_REQUEST_CODE = 102
        }
}
