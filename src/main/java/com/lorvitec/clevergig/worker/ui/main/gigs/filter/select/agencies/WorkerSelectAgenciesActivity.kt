/*
 * Screen where the worker ticks agencies for a gig filter and returns the choice to the caller.
 * start launches it for a result with the previously chosen ids, and providePresenter passes them
 * to the presenter. The presenter loads agencies and pushes them through showAgencies into the
 * adapter, which stores the ticks on the Agency objects. Leaving by back or by the up arrow reads
 * the ticked agencies from the adapter and finishes with them.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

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
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.models.Agency

import kotlinx.android.synthetic.main.worker_activity_select_agencies.*

import org.jetbrains.anko.startActivityForResult

class WorkerSelectAgenciesActivity : BaseMvpActivity(), WorkerSelectAgenciesView {

    @InjectPresenter
    lateinit var mPresenter: WorkerSelectAgenciesPresenter

    /**
     * Reads the ids that start puts in under the same key; a missing or null extra gives null, so
     * nothing is pre-ticked on the first load.
     */
    @ProvidePresenter
    fun providePresenter() =
            WorkerSelectAgenciesPresenter(intent.getIntArrayExtra("key_selected_agencies_ids"))

    private lateinit var mAdapter: WorkerSelectAgenciesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.worker_activity_select_agencies)

        setUpToolbar()
        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toolbar and status bar take the stored brand color only when branding is on, the
        // status bar a darker shade of it; otherwise both keep their theme colors.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worker_activity_select_agencies_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear  -> {
                mAdapter.uncheckAll()
            }

            R.id.action_select_all  -> {
                mAdapter.checkAll()
            }

            // Up finishes with the current selection, the same as back, before the super call
            // runs.
            android.R.id.home  -> finishWithResult()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The default back handling is never called, so the caller always gets RESULT_OK with whatever
     * is ticked, even if nothing changed.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    private fun setUpAdapter() {
        mAdapter = WorkerSelectAgenciesAdapter()

        rvAgencies.setAdapter(mAdapter)
        rvAgencies.onRefresh { onRefresh() }
        rvAgencies.setRefreshColors(R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorAccent)
        rvAgencies.setLayoutManager(LinearLayoutManager(this))
    }

    private fun onRefresh() {
        mPresenter.refreshAgencies()
    }

    override fun showLoading() {
        rvAgencies.setRefreshing(true)
    }

    override fun hideLoading() {
        rvAgencies.setRefreshing(false)
    }

    /**
     * The adapter copies the list but not the Agency objects, so ticks made on screen are the same
     * flags the presenter reads from mAgencies on a refresh.
     */
    override fun showAgencies(agencies: List<Agency>) {
        mAdapter.setAgencies(agencies)
    }

    private fun finishWithResult() {
        // Ids and titles are mapped from the same list in the same order, so index i of both
        // arrays describes one agency; for example, ticked agencies 3 "A" and 5 "B" give [3, 5]
        // and ["A", "B"].
        val selectedAgencies = mAdapter.getSelectedAgencies()
        setResult(Activity.RESULT_OK,
                Intent().apply {
                    putExtra("key_agencies_ids", selectedAgencies.map{ it.client_id }.toIntArray())
                    putExtra("key_agencies_titles", selectedAgencies.map{ it.title }.toTypedArray())
                })
        finish()
    }

    companion object {

        private const val KEY_REQUEST_CODE = "key_request_code"

        /**
         * The request code is also put into the extras under KEY_REQUEST_CODE; a null
         * selectedAgenciesIds reaches the presenter as null.
         */
        fun start(activity: Activity, requestCode: Int, selectedAgenciesIds: IntArray?) {
            activity.startActivityForResult<WorkerSelectAgenciesActivity>(requestCode,
                    KEY_REQUEST_CODE to requestCode,
                    "key_selected_agencies_ids" to selectedAgenciesIds)
        }
    }
}
