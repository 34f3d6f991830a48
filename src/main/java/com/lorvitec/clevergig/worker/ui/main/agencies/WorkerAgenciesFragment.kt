/*
 * Shows the worker's agencies in a pull-to-refresh list. After inflation, onViewCreated builds the
 * adapter and sets up rvAgencies. A swipe asks the presenter to reload, and the presenter drives
 * the spinner and the list contents back through the WorkerAgenciesView methods. Tapping an agency
 * opens its screen only when branding is enabled for that agency's client.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.krecyclerview.MarginItemDecoration
import com.lorvitec.clevergig.worker.network.models.Agency
import com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyActivity
import com.wearebrain.ake.resources.px

import kotlinx.android.synthetic.main.worker_fragment_agencies.*

class WorkerAgenciesFragment : BaseMvpFragment(), WorkerAgenciesView {

    companion object {
        const val PAGER_POSITION = 3
        const val TITLE_RES_ID = R.string.tvAgenciesTitle
    }

    @InjectPresenter
    lateinit var mPresenter: WorkerAgenciesPresenter

    // Assigned in setUpRecyclerView, so showAgencies and clearAgencies must not reach this
    // fragment before onViewCreated has run.
    lateinit var mAdapter: WorkerAgenciesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.worker_fragment_agencies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        mAdapter = WorkerAgenciesAdapter { agency ->
            if (Utils.SharedPreferences.clientBrandingEnabled(agency.client_id)) {
                WorkerAgencyActivity.start(this, agency.id)
            }
        }
        rvAgencies.setAdapter(mAdapter)
        rvAgencies.onRefresh { onRefresh() }
        rvAgencies.addItemDecoration(MarginItemDecoration(12.px))
        // Without app branding, the refresh indicator keeps its default colours.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            val colorPrimary = Color.parseColor(Utils.SharedPreferences.appBrandColor())
            // The spinner cycles between the brand colour and a shade darkened by 12 through
            // ColorUtils.
            rvAgencies.setColorSchemeColors(colorPrimary, ColorUtils.darken(colorPrimary, 12))
        }
        rvAgencies.setLayoutManager(LinearLayoutManager(context))
        rvAgencies.setEmptyView(R.layout.worker_layout_empty_agencies)
    }

    private fun onRefresh() {
        // The presenter shows loading and issues the request again. On a successful response it
        // hides loading.
        mPresenter.refreshAgencies()
    }

    override fun showLoading() {
        rvAgencies.setRefreshing(true)
    }

    override fun hideLoading() {
        rvAgencies.setRefreshing(false)
    }

    override fun showAgencies(agencies: List<Agency>) {
        mAdapter.setAgencies(agencies)
    }

    override fun clearAgencies() {
        mAdapter.clearAgencies()
    }
}
