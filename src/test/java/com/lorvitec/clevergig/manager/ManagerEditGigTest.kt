/*
 * Edits a seeded gig through the manager screens against the stub server. The test opens the gig
 * from the list, checks its invited worker on the detail, then opens the edit screen from the
 * detail's menu. There it changes the location and uninvites that worker through picker
 * activities, saves, and checks the reloaded detail. The intent the detail started is kept and
 * later passed to receiveResult, so the detail gets the edit screen's result and reloads.
 */
package com.lorvitec.clevergig.manager

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.manager.ManagerScreens.clickRow
import com.lorvitec.clevergig.manager.ManagerScreens.forResult
import com.lorvitec.clevergig.manager.ManagerScreens.logIn
import com.lorvitec.clevergig.manager.ManagerScreens.menu
import com.lorvitec.clevergig.manager.ManagerScreens.open
import com.lorvitec.clevergig.manager.ManagerScreens.rowTexts
import com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit a gig: gig 1 of the seed, at Damrak 1 with worker 1 (Wendy Worker) invited. */
@RunWith(RobolectricTestRunner::class)
class ManagerEditGigTest {

    @Before
    fun setUp() = StubServer.fresh()

    @Test
    fun locationChangedAndWorkerUninvited() {
        val main = logIn("manager@example.com", "manager123")
        // The list loads asynchronously after login, so the click waits until this gig's row is
        // present.
        await { rowTexts(main.window.decorView).any { it.contains("Cocktail night bar") } }
        clickRow(main.window.decorView, "Cocktail night bar")
        val detail = open(ManagerGigDetailActivity::class.java, nextStarted())
        await { detail.findViewById<TextView>(R.id.tvGigTitle).text == "Cocktail night bar" }
        // Confirms the invited worker before the edit, so the final none check proves a real
        // change.
        assertTrue(ManagerScreens.texts(detail).any { it.contains("Wendy Worker") })

        // Triggers the detail's edit menu action. The edit screen then arrives as a started
        // intent.
        menu(detail, R.id.action_edit)
        val editIntent: Intent = nextStarted()
        val edit = open(ManagerEditGigActivity::class.java, editIntent)
        // Waiting for the current location shows that the edit screen has loaded the gig before
        // any field is changed.
        await { edit.findViewById<TextView>(R.id.tvSelectLocationTitle).text == "Damrak 1, Amsterdam" }

        edit.findViewById<View>(R.id.tvSelectLocationTitle).performClick()
        forResult(edit, ManagerSelectLocationActivity::class.java) {
            await { rowTexts(it.window.decorView).isNotEmpty() }
            clickRow(it.window.decorView, "Rokin 20")
            it.findViewById<View>(R.id.fabApply).performClick()
        }
        edit.findViewById<View>(R.id.tvInviteWorkersTitle).performClick()
        forResult(edit, ManagerSelectWorkersActivity::class.java) { workers ->
            await { rowTexts(workers.window.decorView).any { it.contains("Wendy Worker") } }
            // The worker must be listed exactly once before the checked row is chosen.
            assertEquals(1, rowTexts(workers.window.decorView).count { it.contains("Wendy Worker") })
            // single throws unless exactly one row has the worker's text and a checked box. The
            // click therefore unchecks that invited row.
            ManagerScreens.rows(workers.window.decorView).single {
                ManagerScreens.texts(it).contains("Wendy Worker") && it.findViewById<CompoundButton>(R.id.cbChecked).isChecked
            }.performClick()
            // Unchecking an invited worker uninvites at once; the list then comes back from the server.
            StubServer.settle()
            workers.findViewById<View>(R.id.fabApply).performClick()
        }
        // The update button must be shown after the edits for the click below to reach it.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.llUpdate).visibility)
        edit.findViewById<View>(R.id.llUpdate).performClick()
        // The edit screen finishes once the update request has been answered.
        await { edit.isFinishing }

        // The server's next answer, as the detail reloads it.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).resultCode, null)
        // The new location appears only after the detail has reloaded, and only then does the
        // worker check below test the saved state.
        await { detail.findViewById<TextView>(R.id.tvLocationTitle).text == "Rokin 20, Amsterdam" }
        assertTrue(ManagerScreens.texts(detail).none { it.contains("Wendy Worker") })
    }
}
