/*
 * Tests the worker's agencies tab and an agency's page against the stub server's seed.
 * openAgencies starts the worker's main screen through WorkerApp, opens the agencies tab and waits
 * until its single list shows two rows. The tests then tap rows and read the intents that
 * nextStarted returns. The agency page is built from the captured intent, and its fragment's views
 * are read through synthetic properties once await sees the title loaded. The last test opens the
 * page directly with agency_id 99 and expects an error dialog.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.AppStartTest.Companion.descendants
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp.dialogTexts
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.StubServer.await
import kotlinx.android.synthetic.main.worker_agency_fragment.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyFragment

/** Agencies: the agencies tab and an agency's page against the stub server's seed. */
@RunWith(RobolectricTestRunner::class)
class WorkerAgenciesTest {

    @Before
    fun setUp() = StubServer.fresh()

    /** The agencies tab's rows once the list has loaded. */
    private fun openAgencies(): RecyclerView {
        val activity = WorkerApp.start()
        val agencies = WorkerApp.openTab<WorkerAgenciesFragment>(activity, R.id.navigation_agency)
        // single() fails if the tab holds more or fewer than one RecyclerView.
        val list = agencies.requireView().descendants().filterIsInstance<RecyclerView>().single()
        // The seed gives the worker two agencies; with any other count this wait never holds.
        await { list.childCount == 2 }
        return list
    }

    private fun titleOf(row: android.view.View) = row.findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun listsTheWorkersAgenciesAndABrandedOneOpensItsPage() {
        val list = openAgencies()
        val rows = (0 until list.childCount).map(list::getChildAt)
        assertEquals(listOf("Bright Staffing", "Plain Agency"), rows.map(::titleOf))
        // The branded row's avatar background carries a PorterDuff color filter whose color is
        // checked; the cast fails if the filter is of another kind.
        assertEquals(0xFFFF6F00.toInt(), (rows[0].findViewById<android.view.View>(R.id.ivAvatarView).background.colorFilter as android.graphics.PorterDuffColorFilter).color)

        rows[0].performClick()
        val opened = nextStarted()
        assertEquals(WorkerAgencyActivity::class.java.name, opened.component!!.className)

        // The page's fragment loads the agency asynchronously, so the text checks start only after
        // the title has arrived.
        val page = Robolectric.buildActivity(WorkerAgencyActivity::class.java, opened).setup().get()
        val agency = page.supportFragmentManager.fragments.filterIsInstance<WorkerAgencyFragment>().single()
        await { agency.tvTitle.text.toString() == "Bright Staffing" }
        assertEquals("Staff for events and hospitality.", agency.tvDescription.text.toString())
        assertEquals("+31 20 555 0101", agency.tvPhone.text.toString())

        // Website, email and phone each start a view intent. The phone URI is decoded because the
        // spaces in the number come back percent-encoded.
        agency.ivWebsite.performClick()
        val browse = nextStarted()
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals(Uri.parse("https://bright.example"), browse.data)
        agency.tvEmail.performClick()
        assertEquals("mailto:client@example.com", nextStarted().data.toString())
        agency.tvPhone.performClick()
        assertEquals("tel:+31 20 555 0101", Uri.decode(nextStarted().data.toString()))
    }

    @Test
    fun aRowOfAClientWithoutBrandingOpensNothing() {
        val list = openAgencies()

        list.getChildAt(1).performClick()
        // Idling first lets any start the click posted run, so an empty queue afterwards means the
        // row really opened nothing.
        idle()

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun anAgencyOfAnotherClientShowsTheServersError() {
        WorkerApp.start()
        // The intent is made by hand because no row leads to this agency; 99 is an id the seed's
        // worker cannot see.
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkerAgencyActivity::class.java).putExtra("agency_id", 99)

        Robolectric.buildActivity(WorkerAgencyActivity::class.java, intent).setup()

        await { dialogTexts().isNotEmpty() }
        // The error text is matched without regard to case, so only its words matter.
        assertEquals(true, dialogTexts().any { it.contains("not found", ignoreCase = true) })
    }
}
