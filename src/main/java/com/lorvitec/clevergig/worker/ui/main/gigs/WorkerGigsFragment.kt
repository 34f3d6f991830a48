/*
 * Hosts four gig tabs in a ViewPager and relays user and system events to its presenter. The
 * filter menu item asks the presenter, which calls back openFilters with the last applied filters
 * to start the filter screen. The result comes back through onActivityResult to the presenter,
 * which stores it and calls deliverFiltersToFragments to pass it to the tabs. While the fragment
 * is resumed, a local broadcast receiver forwards notification intents to the presenter, which may
 * switch the visible tab.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.utils.setTabMargin
import com.lorvitec.clevergig.shared.utils.setTitleTypeface
import com.lorvitec.clevergig.worker.ui.main.gigs.accepted.WorkerAcceptedGigsFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.applied.WorkerAppliedGigsFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.open.WorkerOpenGigsFragment
import kotlinx.android.synthetic.main.worker_fragment_gigs.*

class WorkerGigsFragment : BaseMvpFragment(), WorkerGigsView {

    companion object {

        const val PAGER_POSITION = 0

        @JvmField
        val TITLE_RES_ID = R.string.tvShiftsTitle

    }

    @InjectPresenter lateinit var mPresenter: WorkerGigsPresenter

    // Tab order here must match the title positions in WorkerGigPagerAdapter: open, applied,
    // accepted, completed.
    private val fragments: List<Fragment> = listOf(WorkerOpenGigsFragment(), WorkerAppliedGigsFragment(), WorkerAcceptedGigsFragment(), WorkerCompletedGigsFragment())

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the filter item is not
        // inflated.
        setHasOptionsMenu(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.worker_fragment_gigs_toolbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.worker_fragment_gigs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        setUpViews()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.action_filter -> mPresenter.openFilters()

        }

        // Returns the superclass result even after handling the filter item.
        return super.onOptionsItemSelected(item)

    }

    override fun openFilters(requestCode: Int, startAt: String?, finishAt: String?, organizationIds: IntArray?, organizationTitle: String?, agenciesIds: IntArray?, agenciesTitle: String?, roleIds: IntArray?, roleTitle: String?) =
            WorkerFilterActivity.start(this, requestCode, startAt, finishAt, organizationIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)

    // Forwards the filter result to every tab so each can reload with the new filters.
    override fun deliverFiltersToFragments(requestCode: Int, resultCode: Int, data: Intent?) {

        // Calls each child directly because the result was delivered to this fragment, not to the
        // tabs. Only children currently added to childFragmentManager receive it.
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }

    }

    private fun setUpViews() {

        viewPager.adapter = WorkerGigPagerAdapter(fragments, context, childFragmentManager)
        // With four pages, a limit of 3 keeps every tab created whichever page is current, so each
        // tab is present to receive forwarded filter results.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager, true)
        tabLayout.setTabMargin(16)
        // If the fragment has no context, setup stops here and only the custom title font is
        // skipped.
        val context = context ?: return
        tabLayout.setTitleTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_semibold))

    }

    // Registered in onResume and removed in onPause, so notifications are handled only while this
    // fragment is resumed.
    private val notificationsReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            mPresenter.onBroadcastReceived(intent)

        }

    }

    override fun onResume() {

        super.onResume()
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notificationsReceiver, IntentFilter("com.lorvitec.notification")) }

    }

    override fun onPause() {

        super.onPause()
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(notificationsReceiver) }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // The presenter ignores any result other than an accepted filter result.
        mPresenter.onActivityResult(requestCode, resultCode, data)

    }

    override fun showCompletedGigsTab() {

        // Tab positions come from each child fragment's own PAGER_POSITION. They must agree with
        // the order of the fragments list.
        viewPager.currentItem = WorkerCompletedGigsFragment.PAGER_POSITION

    }

    override fun showAcceptedGigsTab() {

        viewPager.currentItem = WorkerAcceptedGigsFragment.PAGER_POSITION

    }

    override fun showOpenGigsTab() {

        viewPager.currentItem = WorkerOpenGigsFragment.PAGER_POSITION

    }
}
