/*
 * Hosts the worker's main screen, where a bottom navigation bar switches the pages of a ViewPager
 * and sets the matching toolbar title, and the toolbar and status bar take the brand color when
 * branding is enabled. Both the launching intent and local broadcasts on the
 * "com.lorvitec.notification" action go to the presenter. The presenter then calls back through
 * the view methods here to show alerts, open gig details, switch gig tabs or change calendar
 * entries.
 */
package com.lorvitec.clevergig.worker.ui.main

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import com.lorvitec.clevergig.shared.utils.permissions.runWithPermissions
import com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesFragment
import com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfileFragment
import com.lorvitec.clevergig.worker.widget.CenterTitleToolbar
import com.lorvitec.clevergig.worker.widget.NonSwipeViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.worker_activity_main.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class WorkerMainActivity: BaseMvpActivity(), WorkerMainActivityView {

    companion object {
        /**
         * Number of pages kept alive on each side of the current page; with the four tabs the
         * listener selects, a value of 3 keeps every tab's fragment in memory, so switching tabs
         * does not rebuild them.
         */
        private const val OFFSCREEN_PAGE_LIMIT = 3
    }

    /**
     * Filled by the binder in WorkerMainActivity$$PresentersBinder with a new
     * WorkerMainActivityPresenter; it must be bound before onCreate reaches the presenter call
     * below.
     */
    @InjectPresenter lateinit var mPresenter: WorkerMainActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_main)
        // The toolbar is set up first because selecting the initial navigation item in
        // setUpBottomNavigation writes the toolbar title.
        setUpToolbar()
        setUpBottomNavigation()
        setUpViewPager()

        val intent = getIntent()
        // The launching intent is passed with true, while notificationsReceiver passes false, so
        // the presenter can tell the two sources apart.
        mPresenter.onBroadcastReceived(intent, true)

        SharedPreferences.getWorker()
    }


    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        if (SharedPreferences.appBrandingEnabled()) {
            // Color.parseColor throws IllegalArgumentException if the stored brand color is not a
            // valid color string; the status bar gets the same color darkened by ColorUtils.darken
            // with 12.
            toolbar.setBackgroundColor(Color.parseColor(SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(Color.parseColor(SharedPreferences.appBrandColor()), 12)
        }
    }

    /**
     * Sets the toolbar and status bar to a fixed color, with the status bar darkened by 12 as in
     * setUpToolbar; setToolbarNormal restores the branded or default color.
     */
    fun setToolbarGray() {
        toolbar.setBackgroundColor(Color.parseColor("#dcdcdc"))
        window.statusBarColor = ColorUtils.darken(Color.parseColor("#dcdcdc"), 12)
    }

    /**
     * Uses the brand color when branding is enabled and otherwise the fixed default, each time
     * with the status bar darkened by 12.
     */
    fun setToolbarNormal() {
        if (SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(Color.parseColor(SharedPreferences.appBrandColor()), 12)
        } else {
            toolbar.setBackgroundColor(Color.parseColor("#3CBE9B"))
            window.statusBarColor = ColorUtils.darken(Color.parseColor("#3CBE9B"), 12)
        }
    }

    private fun setUpBottomNavigation() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Selecting the shifts item here runs the listener, so the shifts page and title are set
        // on start.
        navigation.setSelectedItemId(R.id.navigation_shifts)
        if (SharedPreferences.appBrandingEnabled()) {
            navigation.setBackgroundColor(Color.parseColor(SharedPreferences.appBrandColor()))
        }

        // Hide the bottom navigation while the soft keyboard is shown
        KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
            navigation.visibility = if(!isOpen) VISIBLE else GONE
        }
    }

    /**
     * Maps each navigation item to its fragment's PAGER_POSITION and toolbar title; returning true
     * for every item, including unmatched ones, marks the tapped item as selected.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_shifts -> {
                pager.setCurrentItem(WorkerGigsFragment.PAGER_POSITION)
                toolbar.setTitle(R.string.tvShiftsTitle)
            }
            R.id.navigation_agenda -> {
                pager.setCurrentItem(WorkerAgendaFragment.PAGER_POSITION)
                toolbar.setTitle(R.string.tvAgendaTitle)
            }
            R.id.navigation_profile -> {
                pager.setCurrentItem(WorkerProfileFragment.PAGER_POSITION)
                toolbar.setTitle(R.string.tvProfileTitle)
            }
            R.id.navigation_agency -> {
                pager.setCurrentItem(WorkerAgenciesFragment.PAGER_POSITION)
                toolbar.setTitle(R.string.tvAgenciesTitle)
            }
        }
        true
    }

    private fun setUpViewPager() {
        pager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        pager.adapter = WorkerMainActivityPagerAdapter(supportFragmentManager)
    }

    /**
     * Shows a titled alert whose OK button only dismisses it.
     */
    override fun showNotificationMessage(titleResId: Int, message: String) {
        alert(Appcompat) {
            title = getString(titleResId)
            this.message = message
            positiveButton(android.R.string.ok) {
            }
        }.show()
    }

    /**
     * OK opens the gig detail with requestCode unless gigId equals Gig.UNDEFINED_GIG_ID, in which
     * case it only dismisses; Cancel only dismisses.
     */
    override fun showNotificationMessageAndOpenGigDetail(message: String, requestCode: Int, gigId: Int) {
        alert(Appcompat) {
            title = getString(R.string.tvShiftDetailTitle)
            this.message = message
            positiveButton(android.R.string.ok) {
                if (gigId != Gig.UNDEFINED_GIG_ID) {
                    WorkerGigDetailActivity.start(this@WorkerMainActivity, requestCode, gigId)
                }
            }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    override fun showTwilioNotificationMessage(titleResId: Int, messageResId: Int, user: String) {
        alert(Appcompat) {
            title = getString(titleResId)
            // The message resource is formatted with user as its argument.
            this.message = getString(messageResId, user)
            positiveButton(android.R.string.ok) {
            }
        }.show()

    }

    override fun openGigDetail(requestCode: Int, gigId: Int) {
        WorkerGigDetailActivity.start(this, requestCode, gigId)
    }

    /**
     * The broadcast reaches all local receivers, including this activity's own
     * notificationsReceiver while resumed, which passes it back to the presenter with false; then
     * the presenter adds the gig to the calendar.
     */
    override fun gigAccepted(gig: Gig) {
        val intent = Intent("com.lorvitec.notification")
        intent.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        runWithCalendarPermission {
            mPresenter.addGigToCalendar(gig)
        }
    }

    /**
     * Sends the same gig_accepted broadcast as gigAccepted, then removes the gig's calendar entry
     * by id.
     */
    override fun gigCanceled(gigId: Int) {
        val intent = Intent("com.lorvitec.notification")
        intent.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        runWithCalendarPermission {
            mPresenter.removeGigFromCalendar(gigId)
        }
    }

    /**
     * Same broadcast as gigCanceled, followed by removing the calendar entry for gigId.
     */
    override fun gigRejected(gigId: Int) {
        val intent = Intent("com.lorvitec.notification")
        intent.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        runWithCalendarPermission {
            mPresenter.removeGigFromCalendar(gigId)
        }
    }

    /**
     * Sends the gig_accepted broadcast, then updates the calendar entry for gigId.
     */
    override fun gigUpdated(gigId: Int) {
        val intent = Intent("com.lorvitec.notification")
        intent.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        runWithCalendarPermission {
            mPresenter.updateGigInCalendar(gigId)
        }
    }

    /**
     * Same flow as gigAccepted: the broadcast, then the gig is added to the calendar.
     */
    override fun gigAcceptedByManager(gig: Gig) {
        val intent = Intent("com.lorvitec.notification")
        intent.putExtra("com.lorvitec.notification_type", "gig_accepted")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        runWithCalendarPermission {
            mPresenter.addGigToCalendar(gig)
        }
    }

    /**
     * Passes f to runWithPermissions with the write and read calendar permissions, so every
     * calendar change in this class goes through that permission request.
     */
    private fun runWithCalendarPermission(f: () -> Unit) = runWithPermissions(WRITE_CALENDAR, READ_CALENDAR) { f() }

    /**
     * Passes every local notification broadcast to the presenter with false.
     */
    private val notificationsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mPresenter.onBroadcastReceived(intent, false)
        }
    }

    /**
     * Registered only between onResume and onPause, so broadcasts sent while the activity is
     * paused are not delivered here.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationsReceiver,
                        IntentFilter("com.lorvitec.notification")
                )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationsReceiver)
    }

    override fun showCompletedGigsTab() {
        // The open_tab_completed broadcast is sent 1000 ms later from a Handler bound to the
        // calling thread's looper.
        Handler().postDelayed({
            val intent = Intent("com.lorvitec.notification")
            intent.putExtra("com.lorvitec.notification_type", "open_tab_completed")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }, 1000)
    }

    override fun showAcceptedGigsTab() {
        // Same delayed broadcast as showCompletedGigsTab, with type open_tab_accepted.
        Handler().postDelayed({
            val intent = Intent("com.lorvitec.notification")
            intent.putExtra("com.lorvitec.notification_type", "open_tab_accepted")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }, 1000)
    }

    override fun showOpenGigsTab() {
        // Same delayed broadcast, with type open_tab_open.
        Handler().postDelayed({
            val intent = Intent("com.lorvitec.notification")
            intent.putExtra("com.lorvitec.notification_type", "open_tab_open")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }, 1000)
    }

    /**
     * The alert has no title; the accept button asks the presenter to force-accept gigId, and
     * Cancel only dismisses.
     */
    override fun showForceAcceptError(message: String, gigId: Int) {
        alert(Appcompat) {
            this.message = message
            positiveButton(getString(R.string.tvShiftDetailAccept)) {
                mPresenter.forceAcceptGig(gigId)
            }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }
}
