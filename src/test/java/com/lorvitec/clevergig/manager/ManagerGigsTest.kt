/*
 * Checks the manager's and the client's gig lists against the stub server, and the list's filter.
 * gigs() waits for rows before reading them, because the list arrives asynchronously after login.
 * The filter tests open ManagerFilterActivity from the main screen's fragment menu. One picks a
 * status through a nested picker and expects the list to narrow. The other gives only a start date
 * and expects a refusal alert.
 */
package com.lorvitec.clevergig.manager

import android.app.Activity
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.manager.ManagerScreens.alertMessage
import com.lorvitec.clevergig.manager.ManagerScreens.clickRow
import com.lorvitec.clevergig.manager.ManagerScreens.forResult
import com.lorvitec.clevergig.manager.ManagerScreens.fragmentMenu
import com.lorvitec.clevergig.manager.ManagerScreens.logIn
import com.lorvitec.clevergig.manager.ManagerScreens.rowTexts
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manager's and the client's gig list, and the filter (seed: stubs/server/stubserver/seed.json). */
@RunWith(RobolectricTestRunner::class)
class ManagerGigsTest {

    @Before
    fun setUp() = StubServer.fresh()

    /**
     * This waits only for a non-empty list. Callers that need a given count wait again and read
     * the rows anew.
     */
    private fun gigs(main: Activity): List<String> {
        await { rowTexts(main.window.decorView).isNotEmpty() }
        return rowTexts(main.window.decorView)
    }

    @Test
    fun managerSeesNameAndGigs() {
        val main = logIn("manager@example.com", "manager123")
        // Waiting for the user's name in the title shows the main screen has loaded the right
        // account.
        await { main.findViewById<TextView>(R.id.tvTitle).text.contains("Mark") }
        val rows = gigs(main)
        assertTrue(rows.toString(), rows.any { it.contains("Cocktail night bar") })
        assertTrue(rows.toString(), rows.any { it.contains("Draft: new year brunch") })
        // Gig 3 belongs to another client's organization; gig 7 lies before today.
        assertTrue(rows.none { it.contains("Night cleaning") || it.contains("Festival bar") })
    }

    @Test
    fun clientSeesNameAndGigs() {
        val main = logIn("client@example.com", "client123")
        await { main.findViewById<TextView>(R.id.tvTitle).text.contains("Clara") }
        assertTrue(gigs(main).any { it.contains("Waiter for gala dinner") })
    }

    @Test
    fun filterByStatusNarrowsTheList() {
        val main = logIn("manager@example.com", "manager123")
        // The list needs more than one row first, so narrowing it to one is a real change.
        assertTrue(gigs(main).size > 1)

        fragmentMenu(main, R.id.action_filter)
        // forResult calls nest here. The status picker's result goes to the filter screen, and the
        // filter's result goes to the main screen.
        forResult(main, ManagerFilterActivity::class.java) { filter ->
            filter.findViewById<TextView>(R.id.tvStatusTitle).performClick()
            forResult(filter, ManagerSelectStatusActivity::class.java) { statuses ->
                clickRow(statuses.window.decorView, "Draft")
                statuses.findViewById<android.view.View>(R.id.fabApply).performClick()
            }
            // The picked status must be shown on the filter screen before the filter is applied.
            assertEquals("Draft", filter.findViewById<TextView>(R.id.tvStatus).text.toString())
            filter.findViewById<android.view.View>(R.id.fabApply).performClick()
        }

        // Waits until the filtered answer from the server has replaced the list with a single row.
        await { gigs(main).size == 1 }
        assertTrue(gigs(main).single().contains("Draft: new year brunch"))
    }

    @Test
    fun filterWithOnlyAStartDateIsRefused() {
        val main = logIn("manager@example.com", "manager123")
        fragmentMenu(main, R.id.action_filter)
        // Opened directly rather than through forResult, because no result is expected when the
        // filter is refused.
        val filter = ManagerScreens.open(ManagerFilterActivity::class.java, StubServer.nextStarted())
        filter.findViewById<TextView>(R.id.tvDateFromTitle).performClick()
        // Only the start date is set, so the end date stays empty.
        ManagerScreens.pickDate(2030, 0, 10)
        filter.findViewById<android.view.View>(R.id.fabApply).performClick()
        // Waits until the dialog on screen is an AlertDialog before its message is read.
        await { ManagerScreens.dialog() is androidx.appcompat.app.AlertDialog }

        assertEquals(filter.getString(R.string.errorEndDateIsEmpty), alertMessage())
        // The filter screen stays open, so the refused filter is never returned to the list.
        assertTrue(!filter.isFinishing)
    }
}
