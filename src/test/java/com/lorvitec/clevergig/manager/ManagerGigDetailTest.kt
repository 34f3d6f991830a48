/*
 * Checks the manager's gig detail screen against the stub server's seed. The tests cover the
 * fields of one gig, publishing a draft, removing a gig, and refusing to edit a gig of one type.
 * Every test goes through the detail helper. It waits for the list row, clicks it, builds the
 * started detail activity and waits for its title. It also keeps the started intent in opened, so
 * a later result can be routed back to the main screen.
 */
package com.lorvitec.clevergig.manager

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.manager.ManagerScreens.alertMessage
import com.lorvitec.clevergig.manager.ManagerScreens.clickRow
import com.lorvitec.clevergig.manager.ManagerScreens.logIn
import com.lorvitec.clevergig.manager.ManagerScreens.menu
import com.lorvitec.clevergig.manager.ManagerScreens.open
import com.lorvitec.clevergig.manager.ManagerScreens.pressAlert
import com.lorvitec.clevergig.manager.ManagerScreens.rowTexts
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Gig detail, publishing a draft and removing a gig (seed: stubs/server/stubserver/seed.json). */
@RunWith(RobolectricTestRunner::class)
class ManagerGigDetailTest {

    @Before
    fun setUp() = StubServer.fresh()

    /**
     * The intent that opened the last detail screen, kept for receiveResult.
     */
    private var opened: Intent? = null

    private fun detail(main: ManagerMainActivity, title: String): ManagerGigDetailActivity {
        await { rowTexts(main.window.decorView).any { it.contains(title) } }
        clickRow(main.window.decorView, title)
        opened = nextStarted()
        val screen = open(ManagerGigDetailActivity::class.java, opened!!)
        // Waiting for the title means the gig has loaded, so the later assertions read loaded
        // values rather than layout defaults.
        await { screen.findViewById<TextView>(R.id.tvGigTitle).text.toString() == title }
        return screen
    }

    @Test
    fun detailShowsTheGig() {
        val screen = detail(logIn("manager@example.com", "manager123"), "Cocktail night bar")
        assertEquals("Grand Hotel", screen.findViewById<TextView>(R.id.tvOrganizationTitle).text.toString())
        assertEquals("Damrak 1, Amsterdam", screen.findViewById<TextView>(R.id.tvLocationTitle).text.toString())
        assertEquals("09:00", screen.findViewById<TextView>(R.id.tvTimeFromTitle).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.tvRoleTitle).text.startsWith("Bartender"))
        assertEquals("Ask for Ruud at the desk.", screen.findViewById<TextView>(R.id.tvGigHiddenDescription).text.toString())
        // A gig that is not a draft hides the publish view. The draft test below expects it to be
        // shown.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.publishView).visibility)
    }

    @Test
    fun publishingADraftChangesItsStatus() {
        val main = logIn("manager@example.com", "manager123")
        val screen = detail(main, "Draft: new year brunch")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.publishView).visibility)

        screen.findViewById<View>(R.id.tvPublish).performClick()
        // The publish view hides once the publish request has been answered.
        await { screen.findViewById<View>(R.id.publishView).visibility == View.GONE }

        // The server's next answer: the gig opens as published.
        val again = detail(main, "Draft: new year brunch")
        // The gig is opened again from the list, so this check reads the state the server now
        // returns, not just the screen's own update.
        assertEquals(View.GONE, again.findViewById<View>(R.id.publishView).visibility)
    }

    @Test
    fun removingAGigTakesItOffTheList() {
        val main = logIn("manager@example.com", "manager123")
        val screen = detail(main, "Bar shift afternoon (overlaps gig 5)")

        menu(screen, R.id.action_remove)
        // Confirms the removal with the alert's positive button.
        pressAlert(DialogInterface.BUTTON_POSITIVE)
        await { screen.isFinishing }

        val result = shadowOf(screen)
        // The result code and data are delivered back to the main screen. The wait below then ends
        // only once that gig's row has left the list.
        shadowOf(main).receiveResult(opened, result.resultCode, result.resultIntent)
        await { rowTexts(main.window.decorView).none { it.contains("Bar shift afternoon") } }
    }

    @Test
    fun aManualApproveGigCannotBeEdited() {
        val screen = detail(logIn("manager@example.com", "manager123"), "Waiter for gala dinner")
        menu(screen, R.id.action_edit)
        // The edit action shows an alert instead of opening the edit screen. The next line checks
        // that no activity was started.
        assertEquals(screen.getString(R.string.errorCantEditThisTypeOfTheShift), alertMessage())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
