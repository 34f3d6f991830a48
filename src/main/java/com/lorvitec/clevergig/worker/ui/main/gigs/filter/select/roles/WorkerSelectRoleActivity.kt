/*
 * Lets a worker pick roles for the gig filter and hands the choice back to the calling activity. A
 * caller starts it through start with the already selected role ids, which providePresenter passes
 * to the presenter; the presenter loads roles and pushes them through showRoles into the adapter,
 * while pull-to-refresh asks it to reload. Leaving by the toolbar home button or by back always
 * finishes with RESULT_OK and the currently checked roles.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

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
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import kotlinx.android.synthetic.main.worker_activity_select_role.*
import org.jetbrains.anko.startActivityForResult

class WorkerSelectRoleActivity : BaseMvpActivity(), WorkerSelectRoleView {

    @InjectPresenter
    lateinit var mPresenter: WorkerSelectRolePresenter

    private lateinit var mAdapter: WorkerSelectRoleAdapter

    @ProvidePresenter
    fun providePresenter(): WorkerSelectRolePresenter {
        // The extra is null when the caller passed no ids, and the presenter's constructor takes a
        // nullable array.
        return WorkerSelectRolePresenter(intent.getIntArrayExtra("key_selected_role_ids"))
    }

    companion object {

        fun start(activity: Activity, requestCode: Int, selectedRolesIds: IntArray?) {
            activity.startActivityForResult<WorkerSelectRoleActivity>(
                requestCode, "key_selected_role_ids" to selectedRolesIds
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.worker_activity_select_role)
        setUpToolbar()
        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The same stored brand colour tints the toolbar and, darkened, the status bar; with
        // branding off nothing here is changed.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(
                Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                12
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worker_activity_select_role_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes with the current selection; select-all and clear only change the check
            // marks, and the result is built only when the screen is left.
            android.R.id.home -> finishWithResult()
            R.id.action_select_all -> mAdapter.checkAll()
            R.id.action_clear -> mAdapter.uncheckAll()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    private fun setUpAdapter() {
        mAdapter = WorkerSelectRoleAdapter()

        rvRoles.setAdapter(mAdapter)
        // Pull-to-refresh reloads roles through the presenter; showLoading and hideLoading drive
        // the same refresh indicator.
        rvRoles.onRefresh { this.onRefresh() }
        rvRoles.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
        rvRoles.setLayoutManager(LinearLayoutManager(this))
    }

    private fun onRefresh() {
        mPresenter.refreshRoles()
    }

    override fun showLoading() {
        rvRoles.setRefreshing(true)
    }

    override fun hideLoading() {
        rvRoles.setRefreshing(false)
    }

    override fun showRoles(roles: List<Role>) {
        mAdapter.setRoles(roles)
    }

    /**
     * Builds two parallel arrays in adapter order, so index i of key_role_ids and key_role_titles
     * describes the same role; for example checked roles with ids 4 and 9 give [4, 9] and their
     * two titles. With nothing checked both arrays are empty, not absent.
     */
    private fun finishWithResult() {
        val intent = Intent()

        val selectedRoles = mAdapter.getSelectedRoles()

        intent.putExtra(
            "key_role_ids",
            IntArray(selectedRoles.size) { i -> selectedRoles[i].id }
        )

        intent.putExtra(
            "key_role_titles",
            Array<String?>(selectedRoles.size) { i -> selectedRoles[i].title }
        )


        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
