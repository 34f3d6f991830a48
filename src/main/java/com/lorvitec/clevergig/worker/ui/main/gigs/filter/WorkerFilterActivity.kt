/*
 * Runs the gig filter screen, which another screen opens for a result with the current date range
 * and the organization, agency and role selections, and which hands these values back when it
 * closes. The launch extras are read into WorkerFilterPresenter through providePresenter. After
 * that the presenter holds the filter state and drives this view through the WorkerFilterView
 * callbacks. Clicks on each row and on its clear button go straight to the presenter, which
 * answers by opening a date picker or a selection screen, or by showing or hiding that row's
 * value. Results from the selection screens come in through onActivityResult, and applyFilters
 * returns all eight values with RESULT_OK and finishes.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies.WorkerSelectAgenciesActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRoleActivity
import com.lorvitec.clevergig.worker.widget.CenterTitleToolbar
import org.jetbrains.anko.internals.AnkoInternals

class WorkerFilterActivity : BaseMvpActivity(), WorkerFilterView {

    companion object {

        /**
         * Starts the screen from a fragment, so the result comes back to that fragment's
         * onActivityResult under requestCode. Any argument may be null, and the presenter then
         * receives null for it.
         */
        fun start(
            fragment: Fragment,
            requestCode: Int,
            startDate: String?,
            finishDate: String?,
            organizationsIds: IntArray?,
            organizationTitle: String?,
            agenciesIds: IntArray?,
            agenciesTitle: String?,
            roleIds: IntArray?,
            roleTitle: String?
        ) {
            fragment.startActivityForResult(
                AnkoInternals.createIntent(
                    fragment.requireActivity(),
                    WorkerFilterActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        PARAM_START_DATE to startDate,
                        PARAM_FINISH_DATE to finishDate,
                        PARAM_ORGANIZATION_IDS to organizationsIds,
                        PARAM_ORGANIZATION_TITLE to organizationTitle,
                        PARAM_AGENCIES_IDS to agenciesIds,
                        PARAM_AGENCIES_TITLE to agenciesTitle,
                        PARAM_ROLE_IDS to roleIds,
                        PARAM_ROLE_TITLE to roleTitle
                    )
                ), requestCode
            )
        }

        /**
         * The launch intent and the result intent share these keys, so the returned extras mirror
         * the ones passed in. Each key must stay the same in start, providePresenter and
         * applyFilters.
         */
        private const val PARAM_START_DATE = "key_start_at"
        private const val PARAM_FINISH_DATE = "key_finish_at"
        private const val PARAM_ORGANIZATION_IDS = "key_organization_ids"
        private const val PARAM_ORGANIZATION_TITLE = "key_organization_title"
        private const val PARAM_AGENCIES_IDS = "key_agencies_ids"
        private const val PARAM_AGENCIES_TITLE = "key_agencies_titles"
        private const val PARAM_ROLE_IDS = "key_role_ids"
        private const val PARAM_ROLE_TITLE = "key_role_title"
    }

    /**
     * The binder class below assigns this field, not this activity. Because it is lateinit,
     * reading it before that binding throws.
     */
    @InjectPresenter
    lateinit var mPresenter: WorkerFilterPresenter

    /**
     * Builds the presenter from the launch extras. The binder calls this when Moxy needs a new
     * presenter, so the extras only set the starting filter state and later edits live in the
     * presenter.
     */
    @ProvidePresenter
    fun providePresenter(): WorkerFilterPresenter {
        return WorkerFilterPresenter(
            intent.getStringExtra(PARAM_START_DATE),
            intent.getStringExtra(PARAM_FINISH_DATE),
            intent.getIntArrayExtra(PARAM_ORGANIZATION_IDS),
            intent.getStringExtra(PARAM_ORGANIZATION_TITLE),
            intent.getIntArrayExtra(PARAM_AGENCIES_IDS),
            intent.getStringExtra(PARAM_AGENCIES_TITLE),
            intent.getIntArrayExtra(PARAM_ROLE_IDS),
            intent.getStringExtra(PARAM_ROLE_TITLE)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContentView must run before setUpToolbar and setUpWidgets, because both look up views
        // by id in this layout.
        setContentView(R.layout.worker_activity_filter)

        setUpToolbar()
        setUpWidgets()
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById<CenterTitleToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Branding replaces the toolbar and status bar colors with the stored brand color string,
        // which Color.parseColor must be able to parse or it throws IllegalArgumentException. The
        // status bar gets a darker shade of the same color.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            findViewById<CenterTitleToolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(Utils.SharedPreferences.appBrandColor())
            )
            window.statusBarColor = ColorUtils.darken(
                Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                12
            )
        }
    }

    /**
     * Each filter row has a title that opens its picker and a clear button that resets it. The
     * presenter makes every decision and answers with the show and clear callbacks below.
     */
    private fun setUpWidgets() {
        findViewById<TextView>(R.id.tvDateFromTitle).setOnClickListener { mPresenter.dateFromClicked() }
        findViewById<TextView>(R.id.tvClearDateFrom).setOnClickListener { mPresenter.clearDateFromClicked() }
        findViewById<TextView>(R.id.tvDateToTitle).setOnClickListener { mPresenter.dateToClicked() }
        findViewById<TextView>(R.id.tvClearDateTo).setOnClickListener { mPresenter.clearDateToClicked() }
        findViewById<TextView>(R.id.tvOrganizationsTitle).setOnClickListener { mPresenter.selectOrganizationsClicked() }
        findViewById<TextView>(R.id.tvClearOrganizations).setOnClickListener { mPresenter.clearOrganizationsClicked() }
        findViewById<TextView>(R.id.tvAgenciesTitle).setOnClickListener { mPresenter.selectAgenciesClicked() }
        findViewById<TextView>(R.id.tvClearAgencies).setOnClickListener { mPresenter.clearAgenciesClicked() }
        findViewById<TextView>(R.id.tvRolesTitle).setOnClickListener { mPresenter.selectRolesClicked() }
        findViewById<TextView>(R.id.tvClearRoles).setOnClickListener { mPresenter.clearRolesClicked() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worker_activity_filter_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow does not navigate up here. Like the back key, it asks the presenter to
            // apply the filters.
            android.R.id.home -> mPresenter.applyFilters()
            R.id.action_clear_all -> mPresenter.clearAllClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so the back key does not finish the activity by itself, and closing is
     * left to the presenter's apply path.
     */
    override fun onBackPressed() {
        mPresenter.applyFilters()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the organization, agency and role selection screens arrive here and are
        // forwarded with their request codes. These are the codes the presenter passed to the
        // showSelect methods.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The dialog opens on the date the presenter supplies, and the picked date goes back to the
     * presenter. Months are zero-based as in DatePickerDialog, so the seventh of March arrives as
     * month 2 and dayOfMonth 7.
     */
    override fun showSelectDateFrom(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(
            this,
            R.style.DatePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                mPresenter.dateFromSelected(year, month, dayOfMonth)
            },
            currentYear,
            currentMonth,
            currentDayOfMonth
        ).show()
    }

    /**
     * Shows the start date text and its clear button. clearSelectedDateFrom undoes this by hiding
     * both and emptying the text, and the other rows follow the same show and clear pattern.
     */
    override fun showDateFromSelected(dateFrom: String) {
        findViewById<TextView>(R.id.tvClearDateFrom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDateFrom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDateFrom).text = dateFrom
    }

    override fun clearSelectedDateFrom() {
        findViewById<TextView>(R.id.tvClearDateFrom).visibility = View.GONE
        findViewById<TextView>(R.id.tvDateFrom).visibility = View.GONE
        findViewById<TextView>(R.id.tvDateFrom).text = null
    }

    /**
     * Works like the start picker but reports to dateToSelected. No minimum date is set, so this
     * dialog itself does not stop an end date before the start date.
     */
    override fun showSelectDateTo(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(
            this,
            R.style.DatePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                mPresenter.dateToSelected(year, month, dayOfMonth)
            },
            currentYear,
            currentMonth,
            currentDayOfMonth
        ).show()
    }

    override fun showDateToSelected(dateTo: String) {
        findViewById<TextView>(R.id.tvClearDateTo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDateTo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDateTo).text = dateTo
    }

    override fun clearSelectedDateTo() {
        findViewById<TextView>(R.id.tvClearDateTo).visibility = View.GONE
        findViewById<TextView>(R.id.tvDateTo).visibility = View.GONE
        findViewById<TextView>(R.id.tvDateTo).text = null
    }

    /**
     * Opens the organization picker with the current ids preselected. Its result comes back
     * through onActivityResult under requestCode.
     */
    override fun showSelectOrganizations(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        WorkerSelectOrganizationsActivity.start(
            this,
            requestCode,
            selectedOrganizationsIds
        )
    }

    override fun showOrganizationsSelected(organizations: String) {
        findViewById<TextView>(R.id.tvClearOrganizations).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvOrganizations).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvOrganizations).text = organizations
    }

    override fun clearSelectedOrganizations() {
        findViewById<TextView>(R.id.tvClearOrganizations).visibility = View.GONE
        findViewById<TextView>(R.id.tvOrganizations).visibility = View.GONE
        findViewById<TextView>(R.id.tvOrganizations).text = null
    }

    /**
     * Opens the agency picker with the current agency ids preselected, and its result returns
     * under requestCode.
     */
    override fun showSelectAgencies(requestCode: Int, selectedAgenciesIds: IntArray?) {
        WorkerSelectAgenciesActivity.start(
            this,
            requestCode,
            selectedAgenciesIds
        )
    }

    override fun showAgenciesSelected(agencies: String) {
        findViewById<TextView>(R.id.tvClearAgencies).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAgencies).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAgencies).text = agencies
    }

    override fun clearSelectedAgencies() {
        findViewById<TextView>(R.id.tvClearAgencies).visibility = View.GONE
        findViewById<TextView>(R.id.tvAgencies).visibility = View.GONE
        findViewById<TextView>(R.id.tvAgencies).text = null
    }

    override fun showSelectRoles(
        requestCode: Int,
        organizationIds: IntArray?,
        selectedRolesIds: IntArray?
    ) {
        // Opens the role picker with the current role ids preselected, and its result returns
        // under requestCode like the other pickers.
        WorkerSelectRoleActivity.start(
            this,
            requestCode,
            selectedRolesIds
        )
    }

    override fun showRolesSelected(roles: String) {
        findViewById<TextView>(R.id.tvClearRoles).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRoles).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRoles).text = roles
    }

    override fun clearSelectedRoles() {
        findViewById<TextView>(R.id.tvClearRoles).visibility = View.GONE
        findViewById<TextView>(R.id.tvRoles).visibility = View.GONE
        findViewById<TextView>(R.id.tvRoles).text = null
    }

    override fun applyFilters(
        startDate: String?,
        finishDate: String?,
        organizationsIds: IntArray?,
        organizationTitle: String?,
        agenciesIds: IntArray?,
        agenciesTitle: String?,
        roleIds: IntArray?,
        roleTitle: String?
    ) {
        // Packs the final filter under the same keys the screen was started with, and null values
        // stay null extras.
        val resultIntent = Intent()
        resultIntent.putExtra(PARAM_START_DATE, startDate)
        resultIntent.putExtra(PARAM_FINISH_DATE, finishDate)
        resultIntent.putExtra(PARAM_ORGANIZATION_IDS, organizationsIds)
        resultIntent.putExtra(PARAM_ORGANIZATION_TITLE, organizationTitle)
        resultIntent.putExtra(PARAM_AGENCIES_IDS, agenciesIds)
        resultIntent.putExtra(PARAM_AGENCIES_TITLE, agenciesTitle)
        resultIntent.putExtra(PARAM_ROLE_IDS, roleIds)
        resultIntent.putExtra(PARAM_ROLE_TITLE, roleTitle)
        // setResult must come before finish, since the result is taken when the activity finishes.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
