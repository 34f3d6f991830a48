/*
 * Lets a manager pick gig locations, either a single one for creating or editing a gig or several
 * for a filter. The request code passed to start is stored in the launching intent, and it picks
 * the mode, which in turn sets the title, the menu, the adapter row type and the shape of the
 * result. The presenter is built from the intent's organization and preselected location ids. It
 * fills the list through showLocations and drives the refresh spinner through showLoading and
 * hideLoading. The apply button reads the adapter's checked rows and returns them to the caller.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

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
import com.lorvitec.clevergig.shared.network.models.Location
import kotlinx.android.synthetic.main.manager_activity_select_location.*
import org.jetbrains.anko.startActivityForResult

class ManagerSelectLocationActivity : BaseMvpActivity(), ManagerSelectLocationView {

    @InjectPresenter
    lateinit var mPresenter: ManagerSelectLocationPresenter

    /**
     * The MVP binder calls this to create the presenter, passing the two id arrays written by
     * start; either array may be null because start accepts nulls.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerSelectLocationPresenter {
        return ManagerSelectLocationPresenter(
            intent.getIntArrayExtra("key_organization_ids"),
            intent.getIntArrayExtra("key_selected_location_ids")
        )
    }

    companion object {
        private const val KEY_REQUEST_CODE = "key_request_code"
        /**
         * Used when the intent carries no request code, in which case getAppropriateTitle and the
         * adapter constructor both throw IllegalArgumentException.
         */
        private const val UNDEFINED_REQUEST_CODE = -1

        /**
         * The request code is sent both as the result code and as an intent extra, so this screen
         * can read its own mode from the intent.
         */
        fun start(
            activity: Activity, requestCode: Int, organizationIds: IntArray?,
            selectedLocationsIds: IntArray?
        ) {
            activity.startActivityForResult<ManagerSelectLocationActivity>(
                requestCode,
                KEY_REQUEST_CODE to requestCode,
                "key_organization_ids" to organizationIds,
                "key_selected_location_ids" to selectedLocationsIds
            )
        }
    }

    private lateinit var mAdapter: ManagerSelectLocationAdapter

    private var mRequestCode: Int = UNDEFINED_REQUEST_CODE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_select_location)

        // This has to be read before the setup calls below, because the toolbar title and the
        // adapter type both branch on it.
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, UNDEFINED_REQUEST_CODE)

        setUpToolbar()

        setUpWidgets()

        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_gray)
        collapsingToolbarLayout.title = getAppropriateTitle()
        collapsingToolbarLayout.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!
        )
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"));
        collapsingToolbarLayout.setExpandedTitleTypeface(
            ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!
        )
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"));
    }

    /**
     * Create and edit modes share the singular title and filter mode uses the plural one; any
     * other code throws, which aborts onCreate.
     */
    private fun getAppropriateTitle(): String {
        return when (mRequestCode) {
            ManagerCreateGigPresenter.SELECT_LOCATIONS_REQUEST_CODE, ManagerEditGigPresenter.SELECT_LOCATIONS_REQUEST_CODE -> getString(R.string.tvSelectLocationTitle)
            ManagerFilterPresenter.SELECT_LOCATIONS_REQUEST_CODE -> getString(R.string.tvSelectLocationsTitle)
            else -> throw IllegalArgumentException("Couldn't get title for requestCode=$mRequestCode")
        }
    }

    private fun setUpWidgets() {
        fabApply.setOnClickListener { finishWithResult() }
    }

    private fun setUpAdapter() {
        // The adapter receives the same request code, so its row layout (single radio choice or
        // multiple checkboxes) matches the result format built in finishWithResult.
        mAdapter = ManagerSelectLocationAdapter(mRequestCode)
        rvLocations.setAdapter(mAdapter)
        // A pull-to-refresh calls into the presenter, which reports back through showLoading,
        // hideLoading and showLocations.
        rvLocations.onRefresh { onRefresh() }
        rvLocations.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
        rvLocations.setLayoutManager(LinearLayoutManager(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Select-all and clear only make sense when several rows may be checked, so the menu is
        // inflated only in filter mode. Returning true still shows the empty menu in the other
        // modes.
        if (mRequestCode == ManagerFilterPresenter.SELECT_LOCATIONS_REQUEST_CODE) {
            menuInflater.inflate(R.menu.manager_activity_select_location_toolbar_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            android.R.id.home -> finish()
            R.id.action_select_all -> mAdapter.checkAll()
            R.id.action_clear -> mAdapter.uncheckAll()
        }
        // Super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun onRefresh() {
        mPresenter.refreshLocations()
    }

    //MVP View methods:
    override fun showLoading() {
        rvLocations.setRefreshing(true)
    }

    override fun hideLoading() {
        rvLocations.setRefreshing(false)
    }

    /**
     * Replaces the whole list, so a refresh drops any rows that are no longer returned.
     */
    override fun showLocations(locations: List<Location>) {
        mAdapter.setLocations(locations)
    }

    /**
     * Both selections are read, but only the one that matches the mode is used. For example, in
     * filter mode with the locations whose ids are 3 and 7 checked, the result holds ids [3, 7]
     * and their addresses in the same order, as parallel arrays.
     */
    private fun finishWithResult() {
        val intent = Intent()
        val selectedLocation = mAdapter.getSelectedLocation()
        val selectedLocations = mAdapter.getSelectedLocations()

        when (mRequestCode) {
            ManagerCreateGigPresenter.SELECT_LOCATIONS_REQUEST_CODE, ManagerEditGigPresenter.SELECT_LOCATIONS_REQUEST_CODE -> {
                // If nothing is checked in single mode, the screen closes with no result, just
                // like pressing back.
                if (selectedLocation == null) { //no location is checked
                    finish()
                    return
                }

                intent.putExtra("key_location_id", selectedLocation.id)
                intent.putExtra("key_location_address", selectedLocation.address)
            }
            // Filter mode always returns RESULT_OK, even with empty arrays when no row is checked,
            // so the caller can clear its filter.
            ManagerFilterPresenter.SELECT_LOCATIONS_REQUEST_CODE -> {
                intent.putExtra(
                    "key_location_ids",
                    selectedLocations.map { it.id }.toIntArray()
                )
                intent.putExtra(
                    "key_location_addresses",
                    selectedLocations.map { it.address }.toTypedArray()
                )
            }
        }

        //set result and finish
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
