/*
 * Shows the worker's accepted gigs as a paged list in a refreshable recycler. User actions (tap,
 * pull to refresh, load more) are forwarded to WorkerAcceptedGigsPresenter. The presenter answers
 * through the view methods, which replace, append or clear the adapter's gigs and toggle the
 * refresh spinner. Local broadcasts and activity results are also handed to the presenter.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.krecyclerview.MarginItemDecoration
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.lorvitec.clevergig.worker.widget.LinearLayoutManagerWithoutPredictiveAnimations
import com.wearebrain.ake.resources.px
import kotlinx.android.synthetic.main.worker_fragment_upcoming_gigs.*

class WorkerAcceptedGigsFragment : BaseMvpFragment(), WorkerAcceptedGigsView {

    // Assigned by the presenter binder from Moxy, so it must stay non-private and lateinit.
    @InjectPresenter
    lateinit var mPresenter: WorkerAcceptedGigsPresenter

    private lateinit var mAdapter: WorkerAcceptedGigsAdapter

    // Forwards each matching local broadcast to the presenter. It is registered only between
    // onResume and onPause, so broadcasts sent while the fragment is paused never arrive here.
    private val notificationsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mPresenter.onBroadcastReceived(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.worker_fragment_upcoming_gigs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
    }

    // Called from onViewCreated because rvUpcomingGigs is reached through synthetic view lookups,
    // which need the inflated layout.
    private fun setUpAdapter() {
        mAdapter = WorkerAcceptedGigsAdapter(this::onGigClicked)
        rvUpcomingGigs.run {
            setAdapter(mAdapter)
            onRefresh { onRefresh() }
            onLoadMore { onLoadMore() }
            addItemDecoration(MarginItemDecoration(12.px))
            // When branding is on, the refresh spinner uses the stored brand color plus a darker
            // shade of it. Color.parseColor throws if the stored value is not a parsable color.
            if (Utils.SharedPreferences.appBrandingEnabled())
                setColorSchemeColors(Color.parseColor(Utils.SharedPreferences.appBrandColor()), ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12))
            setLayoutManager(LinearLayoutManagerWithoutPredictiveAnimations(this@WorkerAcceptedGigsFragment.context))
            // Layout shown in place of the list while the adapter has no gigs.
            setEmptyView(R.layout.worker_layout_empty_gigs)
        }
    }

    internal fun onGigClicked(gig: Gig) {
        mPresenter.onGigClicked(gig)
    }

    private fun onRefresh() {
        mPresenter.refreshUpcomingGigs()
    }

    private fun onLoadMore() {
        mPresenter.loadMoreUpcomingGigs()
    }

    // Loading is shown through the list's own pull-to-refresh indicator, not a separate progress
    // view.
    override fun showLoading() {
        rvUpcomingGigs.setRefreshing(true)
    }

    override fun hideLoading() {
        rvUpcomingGigs.setRefreshing(false)
    }

    // setGigs replaces the list, while showMoreGigs appends a page. In both, moreGigsAvailable is
    // passed on to the adapter.
    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.setGigs(gigs, moreGigsAvailable)
    }

    override fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.addGigs(moreGigs, moreGigsAvailable)
    }

    override fun clearGigs() {
        mAdapter.clearGigs()
    }

    // Starts the detail screen from this fragment with a request code, so its result comes back
    // through onActivityResult below.
    override fun showGigDetail(requestCode: Int, gigId: Int) {
        WorkerGigDetailActivity.start(this, requestCode, gigId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Skips forwarding if the presenter has not been assigned yet. Reading an unassigned
        // lateinit property would throw UninitializedPropertyAccessException.
        if (::mPresenter.isInitialized) {
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(this.notificationsReceiver, IntentFilter("com.lorvitec.notification"))
        }
    }

    override fun onPause() {
        super.onPause()
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.notificationsReceiver)
        }
    }

    // @JvmField exposes TITLE_RES_ID to Java callers as a plain static field, not through a
    // getter.
    companion object {
        const val PAGER_POSITION = 2
        @JvmField
        val TITLE_RES_ID = R.string.tvAcceptedGigsTitle
    }

}
