/*
 * Shows a list of gig statuses the user can tick and returns the chosen ones to the calling
 * activity. The caller opens it through start with previously selected ids. providePresenter reads
 * those ids plus the status string array and builds the presenter, which pushes lists to
 * showStatuses and toggles the refresh indicator through showLoading and hideLoading. The toolbar
 * menu checks or clears all rows in the adapter, pull-to-refresh asks the presenter to reload, and
 * the apply button returns ids and titles as parallel arrays.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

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
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.GigStatus
import kotlinx.android.synthetic.main.manager_activity_select_status.*
import org.jetbrains.anko.startActivityForResult

class ManagerSelectStatusActivity : BaseMvpActivity(), ManagerSelectStatusView {

    companion object {
        /**
         * The ids travel under key_selected_status_ids, which providePresenter reads back. They
         * may be null, and the result comes back to the caller under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, selectedStatusesIds: Array<String>?) {
            activity.startActivityForResult<ManagerSelectStatusActivity>(
                requestCode,
                Pair("key_selected_status_ids", selectedStatusesIds)
            )
        }
    }

    @InjectPresenter
    lateinit var mPresenter: ManagerSelectStatusPresenter
    @ProvidePresenter
    fun providePresenter(): ManagerSelectStatusPresenter {
        // Called by the generated binder to create the presenter. It reads the status labels from
        // resources and the ids the caller passed, which are null when none were given.
        val statuses = resources.getStringArray(R.array.gigStatuses)
        val selectedStatusesIds =
            intent.getStringArrayExtra("key_selected_status_ids")
        return ManagerSelectStatusPresenter(
            statuses,
            selectedStatusesIds
        )
    }

    /**
     * Created in setUpAdapter during onCreate; the menu actions and finishWithResult rely on it
     * already being set.
     */
    private lateinit var mAdapter: ManagerSelectStatusAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_select_status)
        setUpToolbar()
        setUpWidgets()
        setUpAdapter()
    }

    private fun setUpToolbar() {
        toolbar.apply {
            setSupportActionBar(this)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_back_gray)
            }
        }
        collapsingToolbarLayout.run {
            // The !! throws NullPointerException if getFont returns null for this font resource.
            setCollapsedTitleTypeface(ResourcesCompat.getFont(this@ManagerSelectStatusActivity, R.font.proxima_nova_semibold)!!)
            setCollapsedTitleTextColor(Color.parseColor("#FF474747"))
            setExpandedTitleTypeface(ResourcesCompat.getFont(this@ManagerSelectStatusActivity, R.font.proxima_nova_semibold)!!)
            setExpandedTitleColor(Color.parseColor("#FF474747"))
        }
    }

    private fun setUpWidgets() {
        fabApply.setOnClickListener { finishWithResult() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manager_activity_select_status_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_select_all -> mAdapter.checkAll()
            R.id.action_clear -> mAdapter.uncheckAll()
        }
        // Handled items still fall through to the superclass, and its result is the one returned.
        return super.onOptionsItemSelected(item)
    }

    private fun setUpAdapter() {
        mAdapter = ManagerSelectStatusAdapter()
        rvStatuses.apply {
            setAdapter(mAdapter)
            onRefresh { this@ManagerSelectStatusActivity.onRefresh() }
            setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
            setLayoutManager(LinearLayoutManager(this@ManagerSelectStatusActivity))
        }
    }

    private fun onRefresh() {
        mPresenter.refreshStatuses()
    }

    private fun finishWithResult() {
        val selectedStatuses = mAdapter.getSelectedStatuses()
        val intent = Intent().apply {
            // Ids and titles are mapped from the same list, so index i of key_ids and of
            // key_titles describe the same status. With nothing selected, both arrays are empty
            // and RESULT_OK is still set.
            selectedStatuses.map { it.id }.let {
                putExtra("key_ids", it.toTypedArray())
            }
            selectedStatuses.map { it.title }.let {
                putExtra("key_titles", it.toTypedArray())
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoading() {
        rvStatuses.setRefreshing(true)
    }

    override fun hideLoading() {
        rvStatuses.setRefreshing(false)
    }

    override fun showStatuses(statuses: List<GigStatus>) {
        mAdapter.setStatuses(statuses)
    }
}
