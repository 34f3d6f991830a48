/*
 * Shows the worker's agenda as a calendar widget and passes its day, month, event and time-off
 * taps to the presenter. The presenter answers through the view methods, which open the time-off
 * or upcoming-gig screens or fill a calendar page with a month's events. The page index from the
 * last month change is kept so that events arriving later land on that page. A toolbar action asks
 * for calendar permissions and a confirmation before the presenter syncs. While resumed, the
 * fragment listens for local notification broadcasts and reloads the month when a gig is accepted.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.Manifest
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.utils.permissions.runWithPermissions
import com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffActivity
import com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsActivity
import com.lorvitec.clevergig.worker.widget.calendar.data.Event

import kotlinx.android.synthetic.main.worker_fragment_agenda.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class WorkerAgendaFragment : BaseMvpFragment(), WorkerAgendaView {

    companion object {
        /**
         * Exposes the title resource id as a static field rather than through a getter, so Java
         * callers read it directly.
         */
        @JvmField
        val TITLE_RES_ID = R.string.tvAgendaTitle
        const val PAGER_POSITION = 1
    }

    @InjectPresenter
    lateinit var mPresenter: WorkerAgendaPresenter
    /**
     * Calendar page that showMonthEvents fills; it starts at 1200 and is replaced by the index
     * that each month change reports.
     */
    private var mCurrentMonthPosition = 1200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the sync action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.worker_fragment_agenda_toolbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sync_calendar) {
            syncCalendar()
        }
        // The base class still receives every item, including the sync action, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The confirmation dialog is built only inside the block passed to runWithPermissions, and the
     * presenter syncs only on OK; cancel does nothing, and with no activity no dialog is shown.
     */
    private fun syncCalendar() = runWithCalendarPermission {
        activity?.alert(Appcompat) {
            title = getString(R.string.syncCalendarTitle)
            message = getString(R.string.syncCalendarMessage)
            negativeButton(android.R.string.cancel) { }
            positiveButton(android.R.string.ok) { mPresenter.syncCalendar() }
        }?.show()
    }


    /**
     * Runs any action through runWithPermissions, requesting both calendar write and read
     * permission.
     */
    private fun runWithCalendarPermission(f: () -> Unit) = runWithPermissions(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    ) {
        f()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.worker_fragment_agenda, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarView.apply {
            setOnDayClickListener { day, _, _ -> mPresenter.onDayChanged(day) }
            // The index is stored before data is requested, so the events the presenter sends back
            // go to this month's page.
            setOnMonthChangeListener { index, calendar ->
                mCurrentMonthPosition = index
                mPresenter.getProfileForMonth(calendar)
            }

            setOnEventsClickListener {
                mPresenter.openEvents(it)
            }

            // A value of -1L selects the presenter overload that takes no id; any other value is
            // passed on as the time-off id.
            onTimeOffClicked {
                if (it == -1L) {
                    mPresenter.showTimeOff()
                } else {
                    mPresenter.showTimeOff(it)
                }
            }

            // The qualified this makes headerView resolve against the fragment's layout rather
            // than the calendar view that apply has made the receiver.
            attachHeaderView(this@WorkerAgendaFragment.headerView)
        }
    }

    // ============================================
    // View delegate methods
    // ============================================

    override fun showTimeOff(requestCode: Int, date: String) {
        // The request code is passed through so that the result comes back to onActivityResult
        // below.
        TimeOffActivity.start(this, requestCode, date)
    }

    override fun showTimeOff(requestCode: Int, date: String, timeOffId: Long) {
        TimeOffActivity.start(this, requestCode, date, timeOffId)
    }

    override fun showMonthEvents(events: List<Event>) {
        calendarView.setEvents(mCurrentMonthPosition, events)
    }

    override fun showUpcomingGigs(startDate: String, endDate: String) {
        WorkerUpcomingGigsActivity.start(this, startDate, endDate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded, so the presenter can match the request codes it
        // chose for the time-off screen.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the fragment is resumed and removed in onPause;
        // both steps are skipped when there is no context.
        context ?: return
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                notificationsReceiver,
                IntentFilter("com.lorvitec.notification")
            )
    }

    override fun onPause() {
        super.onPause()
        context ?: return
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(notificationsReceiver)
    }

    private val notificationsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, msgIntent: Intent) {
            // Only "gig_accepted" triggers work, reloading the month through the overload that
            // takes no calendar; any other or missing type is ignored.
            val type = msgIntent.getStringExtra("com.lorvitec.notification_type")
            when(type){
                "gig_accepted" -> {
                    mPresenter.getProfileForMonth()
                }
            }
        }
    }

}
