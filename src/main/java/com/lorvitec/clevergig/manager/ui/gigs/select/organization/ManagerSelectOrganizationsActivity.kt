/*
 * Lets a manager pick organizations in one of two modes, chosen by the request code passed to
 * start. The filter screen gets several organizations and gig creation gets one. The request code
 * travels as an extra and decides the title, the toolbar menu, the adapter setup and the shape of
 * the returned Intent. The presenter pushes loaded organizations through showOrganizations into
 * the adapter, and pull-to-refresh goes back to the presenter. The apply button returns the
 * adapter's selection to the caller.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Organization
import kotlinx.android.synthetic.main.manager_activity_select_organization.*
import org.jetbrains.anko.startActivityForResult

class ManagerSelectOrganizationsActivity : BaseMvpActivity(), ManagerSelectOrganizationsView {

    companion object {
        private const val KEY_REQUEST_CODE = "key_request_code"
        private const val UNDEFINED_REQUEST_CODE = -1

        /**
         * The request code is sent both as the result code and as an extra, because the activity
         * reads the extra to pick its mode. selectedOrganizationsIds may be null.
         */
        fun start(activity: Activity, requestCode: Int, selectedOrganizationsIds: IntArray?) {
            activity.startActivityForResult<ManagerSelectOrganizationsActivity>(requestCode,
                    KEY_REQUEST_CODE to requestCode,
                    "key_selected_organization_ids" to selectedOrganizationsIds)
        }
    }

    @InjectPresenter
    lateinit var mPresenter: ManagerSelectOrganizationsPresenter

    private lateinit var mAdapter: ManagerSelectOrganizationsAdapter

    /**
     * Stays -1 until onCreate reads the extra; a missing extra keeps -1, and then
     * getAppropriateTitle throws.
     */
    private var mRequestCode = UNDEFINED_REQUEST_CODE

    /**
     * Called through the presenter binder to build the presenter; the ids extra is null when the
     * caller passed none.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerSelectOrganizationsPresenter {
        return ManagerSelectOrganizationsPresenter(intent.getIntArrayExtra("key_selected_organization_ids"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_select_organization)

        // Must run before setUpToolbar and setUpAdapter, because both read mRequestCode.
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, UNDEFINED_REQUEST_CODE)

        setUpToolbar()
        setUpWidgets()
        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_gray)

        collapsingToolbarLayout.title = getAppropriateTitle()
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    /**
     * Only the two known request codes are accepted; any other value, including the -1 default,
     * throws inside onCreate.
     */
    private fun getAppropriateTitle(): String {
        return when (mRequestCode) {
            // multiple organizations
            ManagerFilterPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> getString(R.string.tvSelectOrganizationsTitle)
            // single organization
            ManagerCreateGigPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> getString(R.string.tvSelectOrganizationTitle)
            else -> throw IllegalArgumentException("Couldn't get title for requestCode=$mRequestCode")
        }
    }

    private fun setUpWidgets() {
        // The handler reads mAdapter, which setUpAdapter assigns later in onCreate; a click is
        // handled only after onCreate has finished.
        fabApply.setOnClickListener { finishWithResult() }
    }

    private fun finishWithResult() {
        val data = Intent()

        val selectedOrganization = mAdapter.getSelectedOrganization()
        val selectedOrganizations = mAdapter.getSelectedOrganizations()

        // Filter mode returns parallel arrays: selected ids 4 and 9 titled A and B give
        // key_organization_ids [4, 9] and key_organization_titles [A, B].
        when (mRequestCode) {
            ManagerFilterPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> {
                val selectedOrganizationsIds = IntArray(selectedOrganizations.size) { selectedOrganizations[it].id }
                data.putExtra("key_organization_ids", selectedOrganizationsIds)

                val selectedOrganizationsTitles = Array(selectedOrganizations.size) { selectedOrganizations[it].title }
                data.putExtra("key_organization_titles", selectedOrganizationsTitles)
            }
            ManagerCreateGigPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> {
                // With nothing selected, the screen closes without setResult, so the caller
                // receives RESULT_CANCELED and no data.
                if (selectedOrganization == null) {
                    finish()
                    return
                }
                data.putExtra("key_organization_id", selectedOrganization.id)
                data.putExtra("key_organization_title", selectedOrganization.title)
            }
        }

        setResult(RESULT_OK, data)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Select-all and clear are offered only in the multiple-selection filter mode.
        if (mRequestCode == ManagerFilterPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE) {
            menuInflater.inflate(R.menu.manager_activity_select_organization_toolbar_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> mAdapter.checkAll()
            R.id.action_clear -> mAdapter.uncheckAll()
            // Closing through the home button sets no result, so the caller sees RESULT_CANCELED.
            android.R.id.home -> finish()
        }
        // The superclass result is returned for every item, including the items handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun setUpAdapter() {
        mAdapter = ManagerSelectOrganizationsAdapter(mRequestCode)

        rvOrganizations.setAdapter(mAdapter)
        rvOrganizations.onRefresh { onRefresh() }
        rvOrganizations.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)

        rvOrganizations.setLayoutManager(LinearLayoutManager(this))
    }

    private fun onRefresh() {
        mPresenter.refreshOrganizations()
    }

    /**
     * showLoading and hideLoading toggle the refresh indicator of rvOrganizations.
     */
    override fun showLoading() {
        rvOrganizations.setRefreshing(true)
    }

    override fun hideLoading() {
        rvOrganizations.setRefreshing(false)
    }

    override fun showOrganizations(organizations: List<Organization>) {
        mAdapter.setOrganizations(organizations)
    }

}
