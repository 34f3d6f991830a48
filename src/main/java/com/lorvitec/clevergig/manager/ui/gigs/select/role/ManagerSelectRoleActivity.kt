/*
 * Lets a manager pick roles from a refreshable list and returns the choice to the screen that
 * launched it. The request code passed to start picks the mode. The create-gig and edit-gig codes
 * give a single choice with a head count, and the filter code gives several choices plus clear and
 * select-all actions. The presenter is built from the launch extras and pushes loading state and
 * roles back through the view methods. The adapter holds the check state that finishWithResult
 * reads when the apply button is pressed.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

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
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Role
import kotlinx.android.synthetic.main.manager_activity_select_role.*
import org.jetbrains.anko.startActivityForResult

class ManagerSelectRoleActivity : BaseMvpActivity(), ManagerSelectRoleView {
    companion object {
        /**
         * Extra key under which start stores the request code, so that onCreate can read back
         * which caller opened the screen.
         */
        private const val KEY_REQUEST_CODE = "key_request_code"

        /**
         * Fallback when the extra is missing; it matches no mode, so getAppropriateTitle and the
         * adapter both throw for it.
         */
        private const val UNDEFINED_REQUEST_CODE = -1

        fun start(
            activity: Activity,
            requestCode: Int,
            organizationIds: IntArray?,
            selectedRolesIds: IntArray?,
            selectedRoleCount: Int?
        ) {
            // The request code goes out twice: once to Android for onActivityResult, and once as
            // an extra so this activity can branch on it.
            activity.startActivityForResult<ManagerSelectRoleActivity>(
                requestCode,
                KEY_REQUEST_CODE to requestCode,
                "key_organization_ids" to organizationIds,
                "key_selected_role_ids" to selectedRolesIds,
                "key_role_count" to selectedRoleCount
            )
        }
    }

    /*
        Private variables section
     */

    private var mRequestCode = UNDEFINED_REQUEST_CODE

    private lateinit var mAdapter: ManagerSelectRoleAdapter

    /*
        Init section
     */

    @Suppress("MemberVisibilityCanBePrivate")
    @InjectPresenter
    lateinit var mPresenter: ManagerSelectRolePresenter

    /**
     * Called by the MVP library when it needs a new presenter; if the role count extra is absent,
     * Role.DEFAULT_ROLE_COUNT is used.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerSelectRolePresenter =
        ManagerSelectRolePresenter(
            intent.getIntArrayExtra("key_organization_ids"),
            intent.getIntArrayExtra("key_selected_role_ids"),
            intent.getIntExtra("key_role_count", Role.DEFAULT_ROLE_COUNT)
        )

    /*
        Life cycle section
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.manager_activity_select_role)

        // This has to be read before the set-up calls below, since the title, the adapter's view
        // type and later the menu all branch on it.
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, UNDEFINED_REQUEST_CODE)

        setUpToolbar()
        setUpWidgets()
        setUpAdapter()
    }

    /*
        Set up section
     */

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_gray)

        collapsingToolbarLayout.title = getAppropriateTitle()
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat
            .getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat
            .getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    private fun getAppropriateTitle(): String {
        // Single-role modes get the singular title and the filter mode gets the plural one; any
        // other code, including UNDEFINED_REQUEST_CODE, throws while onCreate runs.
        return when (mRequestCode) {
            ManagerCreateGigPresenter.SELECT_ROLES_REQUEST_CODE,
            ManagerEditGigPresenter.SELECT_ROLES_REQUEST_CODE -> getString(R.string.tvSelectRoleTitle)
            ManagerFilterPresenter.SELECT_ROLES_REQUEST_CODE -> getString(R.string.tvSelectRolesTitle)
            else -> throw IllegalArgumentException("Couldn't get title for requestCode=$mRequestCode")
        }
    }

    private fun setUpWidgets() {
        fabApply.setOnClickListener { finishWithResult() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the filter mode, which allows several roles, gets the clear and select-all actions;
        // returning true still shows the menu, which may be empty.
        if (mRequestCode == ManagerFilterPresenter.SELECT_ROLES_REQUEST_CODE) {
            menuInflater.inflate(R.menu.manager_activity_select_role_toolbar_menu, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen without setting a result, so the caller gets RESULT_CANCELED;
            // the event is still passed on to super below.
            android.R.id.home -> finish()
            R.id.action_clear -> mAdapter.uncheckAll()
            R.id.action_select_all -> mAdapter.checkAll()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setUpAdapter() {
        mAdapter = ManagerSelectRoleAdapter(mRequestCode)

        rvRoles.setAdapter(mAdapter)
        // Pull-to-refresh asks the presenter to reload, and the spinner is then driven through
        // showLoading and hideLoading.
        rvRoles.onRefresh { onRefresh() }
        rvRoles.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)

        rvRoles.setLayoutManager(LinearLayoutManager(this))
    }

    /*
        Events section
     */

    private fun onRefresh() {
        mPresenter.refreshRoles()
    }

    /*
        Methods section
     */

    override fun showLoading() = rvRoles.setRefreshing(true)

    override fun hideLoading() = rvRoles.setRefreshing(false)

    override fun showRoles(roles: List<Role>) {
        mAdapter.setRoles(roles)
    }

    private fun finishWithResult() {
        val intent = Intent()

        mAdapter.let {
            val selectedRole = it.getSelectedRole()
            val selectedRoles = it.getSelectedRoles()

            when (mRequestCode) {
                ManagerCreateGigPresenter.SELECT_ROLES_REQUEST_CODE,
                ManagerEditGigPresenter.SELECT_ROLES_REQUEST_CODE -> {
                    // With nothing checked, the screen closes without calling setResult, so the
                    // caller sees a cancel rather than an empty choice.
                    if (selectedRole == null) {
                        finish()
                        return
                    }

                    intent.putExtra("key_role_id", selectedRole.id)
                    intent.putExtra("key_role_title", selectedRole.title)
                    intent.putExtra("key_role_count", selectedRole.count)
                }
                ManagerFilterPresenter.SELECT_ROLES_REQUEST_CODE -> {
                    // Ids and titles are mapped from the same list, so index i of both arrays
                    // describes one role; with nothing checked, both arrays are empty and the
                    // result is still OK.
                    intent.putExtra("key_role_ids", selectedRoles.map { r -> r.id }.toIntArray())
                    intent.putExtra("key_role_titles", selectedRoles.map { r -> r.title }.toTypedArray())
                }
                else -> {}
            }
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
