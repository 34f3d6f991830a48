/*
 * Each test logs in as the seeded worker and starts the main screen, then reads the texts of one
 * tab of the gig lists by its index. Index 0 is the open tab, 1 applied, 2 accepted and 3
 * completed. Loads finish asynchronously, so the tests poll with waitFor. Every assertion names
 * seed gigs by title, so a change to the seed means changing these lists.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import androidx.fragment.app.Fragment
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.loginAsWorkerAndStart
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.shown
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsAdapter
import com.lorvitec.clevergig.shared.network.models.Gig
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gig lists of the worker's main screen, from the app's start against the stub server's seed. */
@RunWith(RobolectricTestRunner::class)
class WorkerGigsTest {

    @Test
    fun openTabListsTheGigsOfferedToTheWorkerPageByPage() {
        val main = loginAsWorkerAndStart()
        // A single snapshot of the open tab is taken here, so the four titles below must already
        // be on the first loaded page.
        val open = shown(main, 0)
        for (title in listOf("Cocktail night bar", "Waiter for gala dinner", "Night cleaning", "Bar shift afternoon (overlaps gig 5)")) {
            assertTrue(title, title in open)
        }
        // Accepted, applied, declined, full and draft gigs are not offered.
        for (title in listOf("Bar shift morning", "Waiter lunch service", "Declined: cloakroom", "Cook for staff party", "Draft: new year brunch")) {
            // The title is the assertion message, so a failure names the gig that leaked into the
            // list.
            assertFalse(title, title in open)
        }
        // The sixth gig is on the second page, loaded when the list reaches its end.
        waitFor { "Kitchen help (group day 2)" in shown(main, 0) }
    }

    @Test
    fun aRowOpensTheGigDetail() {
        val main = loginAsWorkerAndStart()
        WorkerGigsScreen.row(main, 0, "Night cleaning").performClick()
        // waitFor's block yields null until the click has started an activity for result; its
        // non-null value is used as the started intent.
        val started = waitFor { shadowOf(main).nextStartedActivityForResult }
        assertEquals(WorkerGigDetailActivity::class.java.name, started.intent.component!!.className)
        // 3 is the seed id of "Night cleaning"; the default -1 means the extra was never put, and
        // the test fails.
        assertEquals(3, started.intent.getIntExtra("key_gig_id", -1))
    }

    @Test
    fun aWorkLoggedMessageSwitchesToTheCompletedTab() {
        val main = loginAsWorkerAndStart()
        // The action and the extra key must match what the app's receiver filters on; if they
        // differ, nothing switches and the waitFor below times out.
        val message = android.content.Intent("com.lorvitec.notification").putExtra("com.lorvitec.notification_type", "log_work")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main).sendBroadcast(message)
        val pager = WorkerGigsScreen.gigsFragment(main).requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.lorvitec.clevergig.R.id.viewPager)
        // Index 3 is the completed tab.
        waitFor { pager.currentItem == 3 }
    }

    @Test
    fun appliedTabListsTheGigsTheWorkerAppliedFor() {
        val main = loginAsWorkerAndStart()
        assertTrue("Waiter lunch service" in shown(main, 1))
        assertFalse("Cocktail night bar" in shown(main, 1))
    }

    @Test
    fun acceptedTabListsTheWorkersUpcomingGigs() {
        val main = loginAsWorkerAndStart()
        assertTrue("Bar shift morning" in shown(main, 2))
        // The gig of three days ago is completed, not upcoming.
        assertFalse("Festival bar" in shown(main, 2))
    }

    @Test
    fun completedTabListsWorkedGigsWithTheLoggedTime() {
        val main = loginAsWorkerAndStart()
        val completed = shown(main, 3)
        // The filter keeps only the title and any "logged" line in display order, so the test
        // checks both that they appear and that the title comes before the time.
        assertEquals(listOf("Festival bar", "7h 30m logged"), completed.filter { it == "Festival bar" || it.endsWith("logged") })

        // The row, recycled for a gig with no worklog, offers to log work again.
        val list = WorkerGigsScreen.recycler(WorkerGigsScreen.tab<Fragment>(main, 3)!!.requireView())!!
        // This holder comes from the row that currently shows the logged time, so rebinding it
        // checks that a bind clears the old worklog text.
        val holder = list.getChildViewHolder(WorkerGigsScreen.row(main, 3, "Festival bar"))
        val adapter = list.adapter as WorkerCompletedGigsAdapter
        @Suppress("UNCHECKED_CAST")
        val festival = (WorkerCompletedGigsAdapter::class.java.getDeclaredField("mGigs").apply { isAccessible = true }.get(adapter) as List<Gig>).single()
        adapter.setGigs(listOf(festival.copy(title = "Unlogged gig", worklogs = null)), false)
        // Rebinding position 0 onto the recycled holder shows the unlogged copy in a view that was
        // showing the logged gig.
        adapter.onBindViewHolder(holder, 0)
        val texts = AppStartTest.texts(holder.itemView)
        // The joined texts are the message, so a failure shows what the row actually displayed.
        assertTrue(texts.toString(), main.getString(R.string.tvGigLogWork) in texts && texts.none { it.endsWith("logged") })
    }
}
