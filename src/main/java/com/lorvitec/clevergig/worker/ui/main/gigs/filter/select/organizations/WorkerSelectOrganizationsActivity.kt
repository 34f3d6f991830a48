/*
 * Shows a refreshable checklist of organizations for a gig filter and returns the user's choice to
 * the caller. A caller opens it through start and passes the ids already chosen. Moxy builds the
 * presenter from those ids, and the presenter loads the organizations and drives loading and list
 * display through the view methods. The adapter keeps the check state. Leaving by the up arrow or
 * the back button collects the checked items and finishes with their ids and titles.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import kotlinx.android.synthetic.main.worker_activity_select_organization.*
import org.jetbrains.anko.startActivityForResult

class WorkerSelectOrganizationsActivity : BaseMvpActivity(), WorkerSelectOrganizationsView {

    @InjectPresenter
    lateinit var mPresenter: WorkerSelectOrganizationsPresenter
    @ProvidePresenter
    fun providePresenter() = WorkerSelectOrganizationsPresenter(intent.getIntArrayExtra("key_selected_organization_ids"))

    private lateinit var mAdapter: WorkerSelectOrganizationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_select_organization)
        setUpToolbar()
        // The adapter is created here, so mAdapter is initialised before showOrganizations or the
        // menu actions use it.
        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The brand colour applies only when branding is on. The status bar gets a darker shade of
        // the same colour.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worker_activity_select_organization_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishWithResult()
            // Clear and select all only change the check marks in the adapter. The caller receives
            // nothing until the screen finishes.
            R.id.action_clear -> mAdapter.uncheckAll()
            R.id.action_select_all -> mAdapter.checkAll()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back does not call super, so leaving this way always goes through finishWithResult.
        finishWithResult()
    }

    private fun setUpAdapter() {
        mAdapter = WorkerSelectOrganizationsAdapter()
        rvOrganizations.setAdapter(mAdapter)
        // Pull-to-refresh asks the presenter to reload, and the presenter keeps whatever is
        // checked at that moment.
        rvOrganizations.onRefresh { onRefresh() }
        rvOrganizations.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
        rvOrganizations.setLayoutManager(LinearLayoutManager(this))
    }

    private fun onRefresh() {
        mPresenter.refreshOrganizations()
    }

    override fun showLoading() {
        rvOrganizations.setRefreshing(true)
    }

    override fun hideLoading() {
        rvOrganizations.setRefreshing(false)
    }

    override fun showOrganizations(organizations: List<Organization>) {
        mAdapter.setOrganizations(organizations)
    }

    private fun finishWithResult() {
        val intent = Intent()
        val selectedOrganizations = mAdapter.selectedOrganizations
        // Ids and titles are built from the same selected list, so index i in both arrays refers
        // to the same organization. If nothing is checked, both arrays are empty and the result is
        // still RESULT_OK.
        val selectedOrganizationsIds = IntArray(selectedOrganizations.size) { index ->
            selectedOrganizations[index].id
        }
        intent.putExtra("key_organization_ids", selectedOrganizationsIds)
        intent.putExtra("key_organization_titles", Array(selectedOrganizations.size) {index ->
            selectedOrganizations[index].title
        })
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val KEY_REQUEST_CODE = "key_request_code"

        fun start(activity: Activity, requestCode: Int, selectedOrganizationsIds: IntArray?) =
            activity.startActivityForResult<WorkerSelectOrganizationsActivity>(
                requestCode,
                KEY_REQUEST_CODE to requestCode,
                "key_selected_organization_ids" to selectedOrganizationsIds
            )
    }
}
