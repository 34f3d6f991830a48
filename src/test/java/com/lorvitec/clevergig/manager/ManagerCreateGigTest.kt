/*
 * Drives the manager's create-gig flow against the stub server. Each test logs in, opens the
 * create screen from the list's button, and fills each field, mostly through picker activities run
 * by ManagerScreens.forResult. One test saves an overnight draft with a role, an invited worker
 * and two custom attributes, then checks that the list and the detail show it. The other checks
 * that an accept-until moment after the gig's start is refused. The intent that opened the create
 * screen is kept in a field, so the create screen's result can be delivered back to the main
 * screen.
 */
package com.lorvitec.clevergig.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.manager.ManagerScreens.alertMessage
import com.lorvitec.clevergig.manager.ManagerScreens.clickRow
import com.lorvitec.clevergig.manager.ManagerScreens.dialog
import com.lorvitec.clevergig.manager.ManagerScreens.forResult
import com.lorvitec.clevergig.manager.ManagerScreens.logIn
import com.lorvitec.clevergig.manager.ManagerScreens.rowTexts
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigActivity
import com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Create a gig (seed: stubs/server/stubserver/seed.json; custom attribute 2 is the "Parking available" checkbox, 5 the "Languages" multi-select). */
@RunWith(RobolectricTestRunner::class)
class ManagerCreateGigTest {

    /**
     * The seed is reset and the app logged out before each test, so a gig created by one test does
     * not show up in the next.
     */
    @Before
    fun setUp() = StubServer.fresh()

    /** A day two months ahead; the 10th, so that the next day lies in the same month. */
    private val day = Calendar.getInstance().apply { add(Calendar.MONTH, 2); set(Calendar.DAY_OF_MONTH, 10) }

    /**
     * Calendar's fields are passed on unchanged, so the month is Calendar's zero-based one.
     */
    private fun pickDate(date: Calendar) =
        ManagerScreens.pickDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))

    /**
     * Set by createScreen. receiveResult needs this same intent to route the create screen's
     * result back to the main screen.
     */
    private var opened: Intent? = null

    /**
     * performClick runs the view's click handling at once, without a touch event.
     */
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** Opens the create screen and fills the name, organization, location, date and times. */
    private fun createScreen(main: Activity): ManagerCreateGigActivity {
        click(main, R.id.fabCreateGig)
        // Under Robolectric the click only records a started intent. The create screen is built
        // from that intent here.
        opened = StubServer.nextStarted()
        val create = ManagerScreens.open(ManagerCreateGigActivity::class.java, opened!!)
        click(create, R.id.tvEnterGigNameTitle)
        // The typed name is committed with the done action, as the keyboard's done key would
        // commit it.
        create.findViewById<EditText>(R.id.etGigName).apply { setText("Summer terrace") }!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        click(create, R.id.tvSelectOrganizationTitle)
        // forResult runs the picker and hands its result back to the create screen. The rows load
        // from the server, hence the wait before clicking.
        forResult(create, ManagerSelectOrganizationsActivity::class.java) {
            await { rowTexts(it.window.decorView).isNotEmpty() }
            clickRow(it.window.decorView, "Grand Hotel")
            click(it, R.id.fabApply)
        }
        click(create, R.id.tvSelectLocationTitle)
        forResult(create, ManagerSelectLocationActivity::class.java) {
            await { rowTexts(it.window.decorView).isNotEmpty() }
            clickRow(it.window.decorView, "Rokin 20")
            click(it, R.id.fabApply)
        }
        click(create, R.id.tvDateTitle)
        // The default gig runs on day from 10:00 to 14:00, and the first test then changes the
        // times.
        pickDate(day)
        click(create, R.id.tvTimeFromTitle)
        ManagerScreens.pickTime(10)
        click(create, R.id.tvTimeToTitle)
        ManagerScreens.pickTime(14)
        return create
    }

    @Test
    fun aDraftIsCreatedWithAWorkerAndACustomAttribute() {
        val main = logIn("manager@example.com", "manager123")
        val create = createScreen(main)
        // An end before the start makes a night gig, and a later start keeps that end.
        click(create, R.id.tvTimeToTitle)
        // With the start still at 10, an end of 6 lies before it. Moving the start to 22 then
        // gives the 22:00 06:00 pair checked on the detail.
        ManagerScreens.pickTime(6)
        click(create, R.id.tvTimeFromTitle)
        ManagerScreens.pickTime(22)
        click(create, R.id.tvSelectRoleTitle)
        forResult(create, ManagerSelectRoleActivity::class.java) {
            await { rowTexts(it.window.decorView).isNotEmpty() }
            clickRow(it.window.decorView, "Waiter")
            click(it, R.id.fabApply)
        }
        click(create, R.id.tvInviteWorkersTitle)
        forResult(create, ManagerSelectWorkersActivity::class.java) {
            // This waits for that worker's row rather than any row, so clickRow can find it.
            await { rowTexts(it.window.decorView).any { row -> row.contains("Sam Server") } }
            clickRow(it.window.decorView, "Sam Server")
            click(it, R.id.fabApply)
        }
        // The custom attribute views are added by the screen at runtime. Waiting for their card
        // means view id 2 exists before the lookup below.
        await { create.findViewById<View>(R.id.cvCustomAttributes).visibility == View.VISIBLE }
        create.findViewById<CompoundButton>(2).isChecked = true
        // A pick from the "Languages" list (Robolectric's one-argument setSelection passes no row view).
        StubServer.settle()
        val languages = create.findViewById<android.widget.Spinner>(R.id.spinner)
        // Finds the index whose item equals the text; first throws if no item matches. The false
        // argument turns off the selection animation.
        languages.setSelection((0 until languages.count).first { languages.getItemAtPosition(it) == "German" }, false)
        // Lets the selection's handling, and any request it starts, finish before the gig is
        // saved.
        StubServer.settle()

        click(create, R.id.llSaveAsDraft)
        // The save opens a dialog, and its tvPublish button confirms it. The detail check on
        // publishView below shows the gig is still a draft.
        dialog()!!.findViewById<View>(R.id.tvPublish)!!.performClick()
        // The create screen finishes once the save request has been answered.
        await { create.isFinishing }

        // The server's next answer: the list and the detail show the new draft.
        shadowOf(main).receiveResult(opened, shadowOf(create).resultCode, null)
        await { rowTexts(main.window.decorView).any { it.contains("Summer terrace") } }
        clickRow(main.window.decorView, "Summer terrace")
        val detail = ManagerScreens.open(ManagerGigDetailActivity::class.java, StubServer.nextStarted())
        await { detail.findViewById<TextView>(R.id.tvGigTitle).text == "Summer terrace" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.publishView).visibility)
        assertEquals("Rokin 20, Amsterdam", detail.findViewById<TextView>(R.id.tvLocationTitle).text.toString())
        // The two times are joined by a space, so a single assertion checks the overnight pair.
        assertEquals("22:00 06:00", "${detail.findViewById<TextView>(R.id.tvTimeFromTitle).text} ${detail.findViewById<TextView>(R.id.tvTimeToTitle).text}")
        val shown = ManagerScreens.texts(detail)
        assertTrue(shown.toString(), shown.any { it.contains("Parking available") })
        // Only the picked language may appear. Another language must be absent.
        assertTrue(shown.toString(), "German" in shown && "English" !in shown)
        assertTrue(shown.toString(), shown.any { it.contains("Sam Server") })
    }

    @Test
    fun anAcceptUntilAfterTheStartIsRefused() {
        val create = createScreen(logIn("manager@example.com", "manager123"))
        click(create, R.id.tvAcceptGigUntilTitle)
        // The accept-until date is the day after day, at 9:00, which is later than the gig's start
        // of 10:00 on day. That makes it invalid.
        pickDate((day.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) })
        ManagerScreens.pickTime(9)

        // alertMessage reads the alert on screen. The title check below proves the refused value
        // was not stored in the field.
        assertEquals(create.getString(R.string.errorExpireDueDate), alertMessage())
        assertEquals(create.getString(R.string.tvCreateGigAcceptUntilTitle),
            create.findViewById<TextView>(R.id.tvAcceptGigUntilTitle).text.toString())
    }
}
