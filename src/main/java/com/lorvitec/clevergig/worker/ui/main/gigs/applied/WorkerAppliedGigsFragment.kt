/*
 * Shows the worker's applied gigs in a list that can be refreshed and paged, and sends the user's
 * actions to WorkerAppliedGigsPresenter. The presenter answers through the WorkerAppliedGigsView
 * methods here: loading toggles, showGigs, showMoreGigs, clearGigs, the detail screen or the
 * refuse dialog. Local broadcasts are received only while the fragment is resumed and are passed
 * to the presenter, as are results of started activities. mAdapter is lateinit, so the show and
 * clear methods depend on setUpAdapter having run in onViewCreated first.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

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
import com.lorvitec.clevergig.worker.widget.RefuseGigDialog
import com.wearebrain.ake.resources.px
import kotlinx.android.synthetic.main.worker_fragment_applied_gigs.*

class WorkerAppliedGigsFragment : BaseMvpFragment(), WorkerAppliedGigsView {

    companion object {
        const val PAGER_POSITION = 1
        const val TITLE_RES_ID = R.string.tvAppliedGigsTitle
    }

    // The annotation lets the binder fill this field, and the binder's assignment needs it to stay
    // non-private and of this exact type.
    @InjectPresenter
    lateinit var mPresenter: WorkerAppliedGigsPresenter
    private lateinit var mAdapter: WorkerAppliedGigsAdapter

    // One fixed instance, so that the object registered in onResume is the same one unregistered
    // in onPause.
    private val notificationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mPresenter.onBroadcastReceived(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.worker_fragment_applied_gigs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
    }

    private fun setUpAdapter() {
        // Adapter rows report taps through these function references, and each one forwards to the
        // presenter.
        mAdapter = WorkerAppliedGigsAdapter(::onGigClicked, ::onRefuseGigClicked)
        rvAppliedGigs.setAdapter(mAdapter)
        rvAppliedGigs.onRefresh { onRefresh() }
        rvAppliedGigs.onLoadMore { onLoadMore() }
        rvAppliedGigs.addItemDecoration(MarginItemDecoration(12.px))
        // With branding on, the refresh indicator uses the stored brand color and the same color
        // darkened by 12. Color.parseColor throws IllegalArgumentException if the stored string is
        // not a valid color.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            rvAppliedGigs.setColorSchemeColors(
                Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12),
            )
        }

        rvAppliedGigs.setLayoutManager(LinearLayoutManagerWithoutPredictiveAnimations(context))
        rvAppliedGigs.setEmptyView(R.layout.worker_layout_empty_gigs)
    }

    internal fun onGigClicked(gig: Gig) {
        mPresenter.onGigClicked(gig)
    }

    internal fun onRefuseGigClicked(gig: Gig) {
        mPresenter.onRefuseGigClicked(gig)
    }

    private fun onRefresh() {
        mPresenter.refreshAppliedGigs()
    }

    private fun onLoadMore() {
        mPresenter.loadMoreAppliedGigs()
    }

    // Both full loads and refuse requests show and hide the same refresh spinner of the list.
    override fun showLoading() {
        rvAppliedGigs.setRefreshing(true)
    }

    override fun hideLoading() {
        rvAppliedGigs.setRefreshing(false)
    }

    // Replaces the list with a first page. The flag comes from that response's pagination.
    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.setGigs(gigs, moreGigsAvailable)
    }

    // Appends a further page. An empty list with false is how the presenter reports that no more
    // pages exist.
    override fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.addGigs(moreGigs, moreGigsAvailable)
    }

    override fun clearGigs() {
        mAdapter.clearGigs()
    }

    // The fragment itself is passed so that the result comes back to onActivityResult here with
    // the same request code.
    override fun showGigDetail(requestCode: Int, gigId: Int) {
        WorkerGigDetailActivity.start(this, requestCode, gigId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result can arrive before the presenter field has been injected. Reading an
        // uninitialized lateinit throws UninitializedPropertyAccessException, so in that case the
        // result is dropped.
        if (::mPresenter.isInitialized) {
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration matches on the action string in the filter, and onPause removes it.
        // Broadcasts that arrive while the fragment is paused never reach the presenter.
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(notificationsReceiver, IntentFilter("com.lorvitec.notification"))
        }
    }

    override fun onPause() {
        super.onPause()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(notificationsReceiver)
        }
    }

    override fun showRefuseGigDialog(gigId: Int) {
        // The dialog is shown only while an activity is attached. Confirming sends the gig id
        // captured here back to the presenter, and cancelling does nothing further.
        activity?.let {
            RefuseGigDialog(
                activity = it,
                customViewResId = R.layout.worker_layout_refuse_gig_dialog
            )
                .onRefuse { mPresenter.refuseGigConfirmed(gigId) }
                .onCancel { }
                .show()
        }
    }
}
