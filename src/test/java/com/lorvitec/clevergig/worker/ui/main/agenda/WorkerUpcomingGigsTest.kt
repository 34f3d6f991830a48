/*
 * Tests the path from a calendar day to that day's accepted gigs and on to a gig's detail, against
 * a fresh stub seed. The agenda's "1 gig" row starts WorkerUpcomingGigsActivity, which the test
 * builds from the started intent. A row click there must start WorkerGigDetailActivity for the
 * right gig id.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.widget.TextView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.AppStartTest.Companion.descendants
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.day
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.hasGigDot
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.openAgenda
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.showMonthOf
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapDay
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapRow
import com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** A day's gigs: from a calendar day to the accepted gigs of that date and on to a gig. */
@RunWith(RobolectricTestRunner::class)
class WorkerUpcomingGigsTest {

    @Before
    fun setUp() = StubServer.fresh()

    @Test
    fun aDaysGigsOpenFromTheCalendarAndARowOpensTheGig() {
        val (_, agenda) = openAgenda()
        // Seed gig 5, accepted by worker 1, two days ahead, perhaps in the next month.
        val date = LocalDate.now().plusDays(2)
        val title = "Bar shift morning"
        // Moves the calendar only when two days ahead is in the next month.
        showMonthOf(agenda, date)
        await { hasGigDot(day(agenda, date)) }
        tapDay(agenda, date)
        // Tapping the day first lists its rows, and the gig row starts the day's list.
        tapRow(agenda, date, "1 gig")

        val list = Robolectric.buildActivity(WorkerUpcomingGigsActivity::class.java, nextStarted()).setup().get()
        // The list fills once its load comes back, so the title is awaited.
        await { title in AppStartTest.texts(list.window.decorView) }
        // Gig 6 on the same day is not the worker's.
        assertFalse("Bar shift afternoon (overlaps gig 5)" in AppStartTest.texts(list.window.decorView))

        // Finds the TextView whose text is exactly the title and clicks its parent as the row.
        val row = list.window.decorView.descendants().first { it is TextView && it.text == title }
        (row.parent as android.view.View).performClick()
        val detail = nextStarted()
        assertEquals(WorkerGigDetailActivity::class.java.name, detail.component!!.className)
        // -1 is only the default, so it shows up if the extra is missing.
        assertEquals(5, detail.getIntExtra("key_gig_id", -1))
    }
}
