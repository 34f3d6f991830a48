/*
 * Lets the user narrow a list by date range, statuses, organizations, roles, workers and
 * locations, then returns the chosen filter to the fragment that opened it. The caller's current
 * filter arrives as Intent extras, which providePresenter hands to ManagerFilterPresenter. The
 * presenter then drives the screen through the ManagerFilterView callbacks below. Taps on title
 * and clear views go to the presenter, and picker screens report back through onActivityResult.
 * applyFilters finally writes the values under the same keys that start uses and closes the
 * screen.
 */
package com.lorvitec.clevergig.manager.ui.gigs.filter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.utils.attachFab
import kotlinx.android.synthetic.main.manager_activity_filter.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts only as the view and keeps no filter state of its own: every selection lives in mPresenter
 * and reaches the widgets through the show and clear callbacks.
 */
class ManagerFilterActivity : BaseMvpActivity(), ManagerFilterView {

    /**
     * Assigned by the Moxy binder before use; the presenter is built through providePresenter
     * rather than a no-argument constructor.
     */
    @InjectPresenter
    lateinit var mPresenter: ManagerFilterPresenter

    /**
     * Reads the fifteen extras written by start, and any missing extra comes back as null except
     * key_workers_size, which falls back to 0. Arguments follow the presenter's constructor order,
     * which differs from start's parameter order (location address comes before role title here),
     * so match them by key and not by position.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerFilterPresenter =
        ManagerFilterPresenter(
            intent.getStringExtra("key_start_at"),
            intent.getStringExtra("key_finish_at"),
            intent.getIntArrayExtra("key_organization_ids"),
            intent.getIntArrayExtra("key_location_ids"),
            intent.getIntArrayExtra("key_role_ids"),
            intent.getIntArrayExtra("key_workers_ids"),
            intent.getStringArrayExtra("key_statuses"),
            intent.getStringExtra("key_organization_title"),
            intent.getStringExtra("key_location_address"),
            intent.getStringExtra("key_role_title"),
            intent.getStringExtra("key_title"),
            intent.getIntExtra("key_workers_size", 0),
            intent.getStringArrayExtra("key_workers_full_names"),
            intent.getStringArrayExtra("key_workers_colors"),
            intent.getStringArrayExtra("key_workers_photos")
        )

    /**
     * The layout must be set before setUpToolbar and setUpWidgets, because both reach views of
     * manager_activity_filter through synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_filter)
        setUpToolbar()
        setUpWidgets()
    }

    /**
     * Collapsed and expanded titles get the same font and colour, so the title looks the same
     * while the toolbar collapses; the !! calls throw if the font resource yields null.
     */
    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_gray)
        val typeface = ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))
        collapsingToolbarLayout.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.proxima_nova_semibold
            )!!
        )
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    /**
     * Each section has a title view that opens its picker and a clear view that resets it. Every
     * click goes straight to the presenter, which decides which show or clear callback to run
     * next.
     */
    private fun setUpWidgets() {
        scrollView.attachFab(fabApply)
        tvDateFromTitle.setOnClickListener { mPresenter.dateFromClicked() }
        tvClearDateFrom.setOnClickListener { mPresenter.clearDateFromClicked() }
        tvDateToTitle.setOnClickListener { mPresenter.dateToClicked() }
        tvClearDateTo.setOnClickListener { mPresenter.clearDateToClicked() }
        tvStatusTitle.setOnClickListener { mPresenter.selectStatusesClicked() }
        tvClearStatus.setOnClickListener { mPresenter.clearStatusesClicked() }
        tvOrganizationsTitle.setOnClickListener { mPresenter.selectOrganizationsClicked() }
        tvClearOrganizations.setOnClickListener { mPresenter.clearOrganizationsClicked() }
        tvRolesTitle.setOnClickListener { mPresenter.selectRolesClicked() }
        tvClearRoles.setOnClickListener { mPresenter.clearRolesClicked() }
        tvWorkersTitle.setOnClickListener { mPresenter.selectWorkersClicked() }
        tvClearWorkers.setOnClickListener { mPresenter.clearWorkersClicked() }
        tvLocationsTitle.setOnClickListener { mPresenter.selectLocationsClicked() }
        tvClearLocations.setOnClickListener { mPresenter.clearLocationsClicked() }
        // The apply button hands the whole selection over, and the presenter answers with
        // applyFilters.
        fabApply.setOnClickListener { mPresenter.fabApplyClicked() }
    }

    /**
     * Inflates the menu that holds action_clear_all; returning true makes the menu appear.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manager_activity_filter_toolbar_menu, menu)
        return true
    }

    /**
     * Home, shown as the close icon, finishes without setResult, so the calling fragment receives
     * RESULT_CANCELED and keeps its old filter. Clear-all is left to the presenter, and both cases
     * still pass through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_clear_all -> mPresenter.clearAllClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Results from every picker screen are forwarded unfiltered, and the presenter tells them
     * apart by the requestCode it passed to the matching showSelect call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The month is zero-based, as DatePickerDialog expects, so a presenter passing 0 opens
     * January. The picked date goes back through dateFromSelected, and the screen only changes
     * when the presenter calls showDateFromSelected.
     */
    override fun showSelectDateFrom(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(this, R.style.DatePickerDialogTheme, OnDateSetListener { _, year, month, dayOfMonth ->
            mPresenter.dateFromSelected(year, month, dayOfMonth)
        }, currentYear, currentMonth, currentDayOfMonth)
            .show()
    }

    /**
     * Shows both the value and its clear link, and clearSelectedDateFrom undoes the same three
     * steps.
     */
    override fun showDateFromSelected(dateFrom: String) {
        tvClearDateFrom.visibility = View.VISIBLE
        tvDateFrom.visibility = View.VISIBLE
        tvDateFrom.text = dateFrom
    }

    /**
     * The text is nulled as well as hidden, so no old date is left in the hidden view.
     */
    override fun clearSelectedDateFrom() {
        tvClearDateFrom.visibility = View.GONE
        tvDateFrom.visibility = View.GONE
        tvDateFrom.text = null
    }

    /**
     * Same flow as showSelectDateFrom, except the picked date is reported to dateToSelected.
     */
    override fun showSelectDateTo(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(this, R.style.DatePickerDialogTheme, OnDateSetListener { _, year, month, dayOfMonth ->
            mPresenter.dateToSelected(year, month, dayOfMonth)
        }, currentYear, currentMonth, currentDayOfMonth)
            .show()
    }

    override fun showDateToSelected(dateTo: String) {
        tvClearDateTo.visibility = View.VISIBLE
        tvDateTo.visibility = View.VISIBLE
        tvDateTo.text = dateTo
    }

    override fun clearSelectedDateTo() {
        tvClearDateTo.visibility = View.GONE
        tvDateTo.visibility = View.GONE
        tvDateTo.text = null
    }

    /**
     * Passes the current selection to the status picker, whose result returns through
     * onActivityResult under requestCode.
     */
    override fun showSelectStatuses(requestCode: Int, selectedStatusesIds: Array<String>?) {
        ManagerSelectStatusActivity.start(this, requestCode, selectedStatusesIds)
    }

    override fun showStatusesSelected(statuses: String) {
        tvClearStatus.visibility = View.VISIBLE
        tvStatus.visibility = View.VISIBLE
        tvStatus.text = statuses
    }

    override fun clearSelectedStatuses() {
        tvClearStatus.visibility = View.GONE
        tvStatus.visibility = View.GONE
        tvStatus.text = null
    }

    /**
     * Passes the current organization selection to the picker, and the result returns under
     * requestCode.
     */
    override fun showSelectOrganizations(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        ManagerSelectOrganizationsActivity.start(this, requestCode, selectedOrganizationsIds)
    }

    override fun showOrganizationsSelected(organizations: String) {
        tvClearOrganizations.visibility = View.VISIBLE
        tvOrganizations.visibility = View.VISIBLE
        tvOrganizations.text = organizations
    }

    override fun clearSelectedOrganizations() {
        tvClearOrganizations.visibility = View.GONE
        tvOrganizations.visibility = View.GONE
        tvOrganizations.text = null
    }

    /**
     * Roles are opened against the organizations chosen so far; the final argument of
     * ManagerSelectRoleActivity.start is always null from this screen.
     */
    override fun showSelectRoles(requestCode: Int, organizationIds: IntArray?, selectedRolesIds: IntArray?) {
        ManagerSelectRoleActivity.start(this, requestCode, organizationIds, selectedRolesIds, null)
    }

    override fun showRolesSelected(roles: String) {
        tvClearRoles.visibility = View.VISIBLE
        tvRoles.visibility = View.VISIBLE
        tvRoles.text = roles
    }

    override fun clearSelectedRoles() {
        tvClearRoles.visibility = View.GONE
        tvRoles.visibility = View.GONE
        tvRoles.text = null
    }

    /**
     * Worker choice is opened against both organization and role ids, together with the workers
     * already selected.
     */
    override fun showSelectWorkers(
        requestCode: Int,
        organizationIds: IntArray?,
        roleIds: IntArray?,
        selectedWorkersIds: IntArray?
    ) {
        ManagerSelectWorkersActivity.start(
            this,
            requestCode,
            organizationIds,
            roleIds,
            selectedWorkersIds
        )
    }

    /**
     * Unlike the text sections, workers appear in workersView, built from SelectedWorker entries.
     * The view is cleared on each call before the new list is set.
     */
    override fun showWorkersSelected(selectedWorkers: MutableList<SelectedWorker>) {
        tvClearWorkers.visibility = View.VISIBLE
        workersView.clear()
        workersView.setSelectedWorkers(selectedWorkers)
        workersView.visibility = View.VISIBLE
    }

    /**
     * Clears workersView and then hides it, leaving the section in the same state as the other
     * cleared sections.
     */
    override fun clearSelectedWorkers() {
        tvClearWorkers.visibility = View.GONE
        workersView.clear()
        workersView.visibility = View.GONE
    }

    /**
     * Locations are opened against the chosen organization ids, in the same way as roles.
     */
    override fun showSelectLocations(requestCode: Int, organizationIds: IntArray?, selectedLocationsIds: IntArray?) {
        ManagerSelectLocationActivity.start(this, requestCode, organizationIds, selectedLocationsIds)
    }

    override fun showLocationsSelected(addresses: String) {
        tvClearLocations.visibility = View.VISIBLE
        tvLocations.visibility = View.VISIBLE
        tvLocations.text = addresses
    }

    override fun clearSelectedLocations() {
        tvClearLocations.visibility = View.GONE
        tvLocations.visibility = View.GONE
        tvLocations.text = null
    }

    /**
     * Sends the final filter back under the keys that start writes and providePresenter reads, so
     * the caller can pass the values straight back in on the next start. locationTitle travels
     * under key_location_address and statusTitle under key_title.
     */
    override fun applyFilters(
        startDate: String?,
        finishDate: String?,
        organizationsIds: IntArray?,
        locationIds: IntArray?,
        roleIds: IntArray?,
        workerIds: IntArray?,
        statuses: Array<String>?,
        organizationTitle: String?,
        roleTitle: String?,
        locationTitle: String?,
        statusTitle: String?,
        selectedWorkersSize: Int?,
        selectedWorkersFullNames: Array<String>?,
        selectedWorkersColors: Array<String>?,
        selectedWorkersPhotos: Array<String>?
    ) {
        val resultData = Intent()
        resultData.putExtra("key_start_at", startDate)
        resultData.putExtra("key_finish_at", finishDate)
        resultData.putExtra("key_organization_ids", organizationsIds)
        resultData.putExtra("key_location_ids", locationIds)
        resultData.putExtra("key_role_ids", roleIds)
        resultData.putExtra("key_workers_ids", workerIds)
        resultData.putExtra("key_statuses", statuses)
        resultData.putExtra("key_organization_title", organizationTitle)
        resultData.putExtra("key_role_title", roleTitle)
        resultData.putExtra("key_location_address", locationTitle)
        resultData.putExtra("key_title", statusTitle)
        resultData.putExtra("key_workers_size", selectedWorkersSize)
        resultData.putExtra("key_workers_full_names", selectedWorkersFullNames)
        resultData.putExtra("key_workers_colors", selectedWorkersColors)
        resultData.putExtra("key_workers_photos", selectedWorkersPhotos)

        // The result has to be set before finish for the caller to receive it with RESULT_OK.
        setResult(RESULT_OK, resultData)
        finish()

    }

    companion object {
        /**
         * Opens the screen from a fragment, so the result lands in that fragment's
         * onActivityResult with requestCode. requireActivity throws if the fragment is not
         * attached. Each nullable filter argument is stored under the key that providePresenter
         * later reads.
         */
        fun start(
            fragment: Fragment,
            requestCode: Int,
            startDate: String?,
            finishDate: String?,
            organizationsIds: IntArray?,
            locationIds: IntArray?,
            roleIds: IntArray?,
            workerIds: IntArray?,
            statuses: Array<String>?,
            organizationTitle: String?,
            roleTitle: String?,
            locationTitle: String?,
            statusTitle: String?,
            selectedWorkersSize: Int?,
            selectedWorkersFullNames: Array<String>?,
            selectedWorkersColors: Array<String>?,
            selectedWorkersPhotos: Array<String>?
        ) {
            fragment.startActivityForResult(
                AnkoInternals.createIntent(
                    fragment.requireActivity(), ManagerFilterActivity::class.java, arrayOf(
                        "key_start_at" to startDate,
                        "key_finish_at" to finishDate,
                        "key_organization_ids" to organizationsIds,
                        "key_location_ids" to locationIds,
                        "key_role_ids" to roleIds,
                        "key_workers_ids" to workerIds,
                        "key_statuses" to statuses,
                        "key_organization_title" to organizationTitle,
                        "key_role_title" to roleTitle,
                        "key_location_address" to locationTitle,
                        "key_title" to statusTitle,
                        "key_workers_size" to selectedWorkersSize,
                        "key_workers_full_names" to selectedWorkersFullNames,
                        "key_workers_colors" to selectedWorkersColors,
                        "key_workers_photos" to selectedWorkersPhotos
                    )
                ), requestCode
            )
        }
    }

}
