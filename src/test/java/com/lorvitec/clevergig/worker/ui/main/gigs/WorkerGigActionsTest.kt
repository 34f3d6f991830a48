/*
 * Tests accepting, declining and refusing gigs from the worker's tab lists, each test starting
 * from a fresh login. The tabs are 0 open, 1 applied, 2 accepted and 3 completed, as read by
 * WorkerGigsScreen. Each action opens a dialog whose button is clicked, and the test waits for the
 * gig to move to another tab or leave one. Open, manually approved, invited and applied rows have
 * different button ids, so each test uses the one its row has.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.content.DialogInterface
import android.view.View
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.answerAlert
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.clickInLatestDialog
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.loginAsWorkerAndStart
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.row
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.shown
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsScreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Accepting, declining and refusing gigs from the lists; every tab reloads after a change. */
@RunWith(RobolectricTestRunner::class)
class WorkerGigActionsTest {

    @Test
    fun acceptingAnOpenGigMovesItToTheAcceptedTab() {
        val main = loginAsWorkerAndStart()
        // This row's accept button has its own id, unlike the regular rows' ivAcceptGig.
        row(main, 0, "Night cleaning").findViewById<View>(R.id.ivNightGigAccept).performClick()
        waitFor { ShadowDialog.getLatestDialog() }
        clickInLatestDialog(R.id.tvAccept)
        // The accepted tab reloads on its own, which shows that other tabs are refreshed after an
        // action.
        waitFor { "Night cleaning" in shown(main, 2) }
        assertFalse("Night cleaning" in shown(main, 0))
    }

    @Test
    fun acceptingAManualApproveGigAppliesForIt() {
        val main = loginAsWorkerAndStart()
        row(main, 0, "Waiter for gala dinner").findViewById<View>(R.id.ivAcceptGig).performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog() }
        // The dialog's title is the apply title, so accepting this gig is an application, not an
        // acceptance.
        assertEquals(main.getString(R.string.tvShiftsAcceptApplyShiftBigTitle), dialog.findViewById<android.widget.TextView>(R.id.tvBigTitle).text.toString())
        clickInLatestDialog(R.id.tvAccept)
        waitFor { "Waiter for gala dinner" in shown(main, 1) }
        assertFalse("Waiter for gala dinner" in shown(main, 0))
        // Applying leaves the gig out of the accepted tab.
        assertFalse("Waiter for gala dinner" in shown(main, 2))
    }

    @Test
    fun aClashingGigIsAcceptedOnlyWhenForced() {
        val main = loginAsWorkerAndStart()
        val title = "Bar shift afternoon (overlaps gig 5)"
        row(main, 0, title).findViewById<View>(R.id.ivAcceptGig).performClick()
        waitFor { ShadowDialog.getLatestDialog() }
        clickInLatestDialog(R.id.tvAccept)
        // The positive button forces the clash through; the message must name the gig it overlaps.
        val message = answerAlert(DialogInterface.BUTTON_POSITIVE)
        assertTrue(message, message.contains("Bar shift morning"))
        waitFor { title in shown(main, 2) }
        // The earlier gig stays accepted next to the forced one.
        assertTrue("Bar shift morning" in shown(main, 2))
    }

    @Test
    fun cancellingTheForcePromptLeavesTheClashingGigOpen() {
        val main = loginAsWorkerAndStart()
        val title = "Bar shift afternoon (overlaps gig 5)"
        row(main, 0, title).findViewById<View>(R.id.ivAcceptGig).performClick()
        waitFor { ShadowDialog.getLatestDialog() }
        clickInLatestDialog(R.id.tvAccept)
        // The negative button declines to force, so the gig stays open and is not accepted.
        answerAlert(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(title in shown(main, 0))
        assertFalse(title in shown(main, 2))
    }

    @Test
    fun decliningAnOpenGigRemovesIt() {
        val main = loginAsWorkerAndStart()
        // The invited gig has its own row with its own buttons.
        row(main, 0, "Cocktail night bar").findViewById<View>(R.id.ivInvitedGigDecline).performClick()
        waitFor { ShadowDialog.getLatestDialog() }
        clickInLatestDialog(R.id.tvDecline)
        waitFor { "Cocktail night bar" !in shown(main, 0) }
        // Only the declined gig leaves the open tab.
        assertTrue("Night cleaning" in shown(main, 0))
    }

    @Test
    fun refusingAnAppliedGigRemovesIt() {
        val main = loginAsWorkerAndStart()
        row(main, 1, "Waiter lunch service").findViewById<View>(R.id.ivRefuseGig).performClick()
        waitFor { ShadowDialog.getLatestDialog() }
        clickInLatestDialog(R.id.tvRefuse)
        // The refused gig leaves the applied tab.
        waitFor { "Waiter lunch service" !in shown(main, 1) }
    }
}
