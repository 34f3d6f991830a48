/*
 * Shows the worker's open gigs in a refreshable, paged list and forwards every user action to the
 * presenter, which answers through the view methods below. Adapter taps, accept and decline, plus
 * pull-to-refresh and load-more, go to the presenter, which then calls showGigs, showMoreGigs, the
 * dialog methods or gigAccepted. Each confirmed dialog calls back into the presenter with only the
 * gig id. A local receiver, registered from onResume to onPause, passes intents on the shared
 * notification action to the presenter, and gigAccepted sends one on that same action.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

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
import com.lorvitec.clevergig.shared.utils.permissions.runWithPermissions
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerView
import com.lorvitec.clevergig.shared.widget.krecyclerview.MarginItemDecoration
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.lorvitec.clevergig.worker.widget.AcceptGigDialog
import com.lorvitec.clevergig.worker.widget.DeclineGigDialog
import com.lorvitec.clevergig.worker.widget.LinearLayoutManagerWithoutPredictiveAnimations
import com.wearebrain.ake.resources.px

import kotlinx.android.synthetic.main.worker_fragment_current_gigs.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class WorkerOpenGigsFragment: BaseMvpFragment(), WorkerOpenGigsView {

    @InjectPresenter
    lateinit var mPresenter: WorkerOpenGigsPresenter

    /**
     * Assigned in setUpAdapter during onViewCreated; showGigs, showMoreGigs and clearGigs
     * dereference it, so they must not run before the view is created.
     */
    lateinit var mAdapter: WorkerOpenGigsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.worker_fragment_current_gigs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
    }

    private fun setUpAdapter() {
        // Function references route the three adapter callbacks through this fragment, so the
        // adapter never touches the presenter.
        mAdapter = WorkerOpenGigsAdapter(::onGigClicked, ::onAcceptGigClicked, ::onDeclineGigClicked)
        rvCurrentGigs.setAdapter(mAdapter)
        rvCurrentGigs.onRefresh { onRefresh() }
        rvCurrentGigs.onLoadMore { onLoadMore() }
        rvCurrentGigs.addItemDecoration(MarginItemDecoration(12.px))
        // With branding on, the refresh colours are the stored brand colour and that colour
        // darkened by 12; Color.parseColor throws IllegalArgumentException if the stored string is
        // not a parseable colour.
        if (Utils.SharedPreferences.appBrandingEnabled()) rvCurrentGigs.setColorSchemeColors(Color.parseColor(Utils.SharedPreferences.appBrandColor()), ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12))
        rvCurrentGigs.setLayoutManager(LinearLayoutManagerWithoutPredictiveAnimations(context))
        rvCurrentGigs.setEmptyView(R.layout.worker_layout_empty_gigs)
    }

    fun onGigClicked(gig: Gig) { mPresenter.onGigClicked(gig) }
    fun onAcceptGigClicked(gig: Gig) { mPresenter.onAcceptGigClicked(gig) }
    fun onDeclineGigClicked(gig: Gig) { mPresenter.onDeclineGigClicked(gig) }
    private fun onRefresh() { mPresenter.refreshGigs() }
    private fun onLoadMore() { mPresenter.loadMoreGigs() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check avoids UninitializedPropertyAccessException if a result arrives before the
        // presenter has been injected into the lateinit field.
        if (::mPresenter.isInitialized) mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showRefreshing() = rvCurrentGigs.setRefreshing(true)
    override fun hideRefreshing() = rvCurrentGigs.setRefreshing(false)
    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) = mAdapter.setGigs(gigs, moreGigsAvailable)
    override fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) = mAdapter.addGigs(gigs, moreGigsAvailable)
    override fun clearGigs() = mAdapter.clearGigs()
    override fun showGigDetail(requestCode: Int, gigId: Int) = WorkerGigDetailActivity.start(this, requestCode, gigId)

    /**
     * apply only picks the big title: true gives the apply wording, false the accept wording.
     * Confirming passes just gigId back to the presenter, and cancel runs an empty block.
     */
    override fun showAcceptGigDialog(apply: Boolean, gigId: Int, gigDate: String, gigTitle: String, gigIsNight: Boolean) {
        // Without a host activity the method returns and the presenter's request shows nothing.
        val activity = activity ?: return
        AcceptGigDialog(activity, R.layout.worker_layout_accept_gig_dialog)
                .bigTitle(if (apply) getString(R.string.tvShiftsAcceptApplyShiftBigTitle) else getString(R.string.tvShiftsAcceptAcceptShiftBigTitle))
                .date(gigDate)
                .title(gigTitle)
                .night(gigIsNight)
                .onAccept { mPresenter.onConfirmAcceptGigClicked(gigId) }
                .onCancel { }
                .show()
    }

    override fun showDeclineGigDialog(gigId: Int) {
        val activity = activity ?: return
        DeclineGigDialog(activity, R.layout.worker_layout_decline_gig_dialog)
                .onDecline { mPresenter.onConfirmDeclineGigClicked(gigId) }
                .onCancel { }
                .show()
    }

    override fun gigAccepted(gig: Gig){
        val activity = activity ?: return
        // Notify local listeners that a gig was accepted
        val intentFilter = Intent("com.lorvitec.notification")
        // The type extra tells receivers of the shared action what happened, and this fragment's
        // own receiver also gets the broadcast while it is resumed.
        intentFilter.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intentFilter)
        // The broadcast has already gone out at this point, so it is sent whatever the permission
        // outcome; only the calendar entry waits on runWithPermissions.
        runWithCalendarPermission {
            mPresenter.addGigToCalendar(gig)
        }
    }

    /**
     * The result of runWithPermissions is passed back, but gigAccepted ignores it.
     */
    private fun runWithCalendarPermission(f: () -> Unit): Any? {
        return runWithPermissions(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR) {
            f()
        }
    }

    /**
     * Every intent on the registered action is passed on unfiltered; the fragment never reads the
     * type extra itself.
     */
    private val notificationsReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mPresenter.onBroadcastReceived(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        val context = context ?: return
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // fragment is in the foreground.
        LocalBroadcastManager.getInstance(context).registerReceiver(notificationsReceiver, IntentFilter("com.lorvitec.notification"))
    }

    override fun onPause() {
        super.onPause()
        val context = context ?: return
        LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationsReceiver)
    }

    /**
     * The positive button sends gigId back as a forced accept. With no activity the alert is never
     * built, so nothing is shown.
     */
    override fun showForceAcceptError(message: String, gigId: Int){
        activity?.alert(Appcompat){
            this.message = message
            positiveButton(getString(R.string.tvShiftDetailAccept)){ mPresenter.onConfirmForceAcceptGigClicked(gigId) }
            negativeButton(android.R.string.cancel){}
        }?.show()
    }

    companion object {
        const val PAGER_POSITION = 0
        @JvmField
        val TITLE_RES_ID = R.string.tvOpenGigsTitle
    }

}
