/*
 * Tests the gig filter screen and the pickers it opens, each test starting from a fresh login. A
 * test opens the filter from the menu, builds each activity from the intent started for a result,
 * and chooses in a picker. Pressing back in a picker or the filter makes it finish, and
 * returnResult hands the result back to the activity that started it. The tabs must then reload
 * with the chosen filter: a gig outside it leaves and a matching one stays.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.widget.TextView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer.settle
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.loginAsWorkerAndStart
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.recycler
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.returnResult
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.shown
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.startedForResult
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.waitFor
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRoleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The filter of the gig lists: its result reloads every tab with the chosen filters. */
@RunWith(RobolectricTestRunner::class)
class WorkerGigsFilterTest {

    /**
     * The picker loads its list asynchronously, so this waits until it has rows before returning
     * the request intent and the activity.
     */
    private fun organizationsPicker(filter: WorkerFilterActivity): Pair<android.content.Intent, WorkerSelectOrganizationsActivity> {
        filter.findViewById<TextView>(R.id.tvOrganizationsTitle).performClick()
        settle()
        val picker = startedForResult(filter, WorkerSelectOrganizationsActivity::class.java)
        waitFor { recycler(picker.second.window.decorView)?.takeIf { it.childCount > 0 } }
        return picker
    }

    @Test
    fun filteringByAnOrganizationShowsOnlyItsGigsOnEveryTab() {
        val main = loginAsWorkerAndStart()
        // The filter opens from the options menu and is started for a result.
        shadowOf(main).clickMenuItem(R.id.action_filter)
        val (filterRequest, filter) = startedForResult(main, WorkerFilterActivity::class.java)

        val (pickerRequest, picker) = organizationsPicker(filter)
        // The picker's list already has rows, since organizationsPicker waited for them.
        val list = recycler(picker.window.decorView)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { "City Arena" in AppStartTest.texts(it) }.performClick()
        settle()
        // Back finishes the picker with its selection as the result.
        picker.onBackPressed()
        // Asserts RESULT_OK and passes the picker's result intent to the filter.
        returnResult(filter, pickerRequest, picker)
        // The filter shows the chosen organization's name.
        assertEquals("City Arena", filter.findViewById<TextView>(R.id.tvOrganizations).text.toString())

        filter.onBackPressed()
        returnResult(main, filterRequest, filter)
        // Waiting on a gig of another organization leaving the list shows the filtered reload is
        // in.
        waitFor { "Cocktail night bar" !in shown(main, 0) }
        assertTrue("Waiter for gala dinner" in shown(main, 0))
        assertFalse("Night cleaning" in shown(main, 0))
        // The filter applies to every tab, accepted and completed included.
        assertFalse("Bar shift morning" in shown(main, 2))
        assertTrue("Festival bar" in shown(main, 3))
    }

    @Test
    fun filteringByARoleFromTheWorkersRoles() {
        val main = loginAsWorkerAndStart()
        shadowOf(main).clickMenuItem(R.id.action_filter)
        val (filterRequest, filter) = startedForResult(main, WorkerFilterActivity::class.java)
        filter.findViewById<TextView>(R.id.tvRolesTitle).performClick()
        settle()
        val (pickerRequest, picker) = startedForResult(filter, WorkerSelectRoleActivity::class.java)
        val list = waitFor { recycler(picker.window.decorView)?.takeIf { it.childCount > 0 } }
        // Only the worker's own roles are offered, in this order.
        assertEquals(listOf("Bartender", "Waiter"), AppStartTest.texts(list))
        // The first row is Bartender, as asserted above.
        list.getChildAt(0).performClick()
        settle()
        picker.onBackPressed()
        returnResult(filter, pickerRequest, picker)
        assertEquals("Bartender", filter.findViewById<TextView>(R.id.tvRoles).text.toString())

        filter.onBackPressed()
        returnResult(main, filterRequest, filter)
        // A Waiter gig leaving shows the role filter reached the open tab.
        waitFor { "Waiter for gala dinner" !in shown(main, 0) }
        assertTrue("Cocktail night bar" in shown(main, 0))
        // The applied tab is filtered too.
        assertFalse("Waiter lunch service" in shown(main, 1))
    }

    @Test
    fun archivedOrganizationsAreNotOffered() {
        val main = loginAsWorkerAndStart()
        shadowOf(main).clickMenuItem(R.id.action_filter)
        val (_, filter) = startedForResult(main, WorkerFilterActivity::class.java)
        val offered = AppStartTest.texts(recycler(organizationsPicker(filter).second.window.decorView)!!)
        // Archived organizations are left out; the rest are listed in this order.
        assertEquals(listOf("Grand Hotel", "City Arena", "Harbour Kitchen"), offered)
    }

    @Test
    fun aStartDateWithoutAnEndDateIsNotApplied() {
        val main = loginAsWorkerAndStart()
        shadowOf(main).clickMenuItem(R.id.action_filter)
        val (_, filter) = startedForResult(main, WorkerFilterActivity::class.java)
        // Sets only a start date, through the presenter, skipping the date picker.
        filter.mPresenter.dateFromSelected(2026, 0, 5)
        settle()
        filter.onBackPressed()
        settle()
        // With no end date, back does not finish the filter, so nothing is applied.
        assertFalse(filter.isFinishing)
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The alert shown instead explains that the end date is missing.
        assertEquals(filter.getString(R.string.errorEndDateIsEmpty), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
