/*
 * Before each test, the stub server is prepared and the main screen is started fresh. Each test
 * then opens a gig with GigDetailScreens.openGig from one tab of the lists and drives the detail
 * screen's views and dialogs. It checks either the screen's texts or the server's own copy of the
 * gig, fetched with serverGig. Tests of persistence finish the detail and open the gig again, so
 * the checked values come from a new load and not from the edited views. ImagePicker.pickedImage
 * is shared state, so tearDown clears it before the next test.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.dhaval2404.imagepicker.ImagePicker
import com.lorvitec.clevergig.AppStartTest.Companion.descendants
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.ACCEPTED
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.COMPLETED
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.OPEN
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.alertMessage
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.dialog
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.openGig
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.pickTime
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.texts
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.GigDetailScreens.waitForText
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp
import com.lorvitec.clevergig.worker.ui.main.sign.SignatureActivity
import com.lorvitec.clevergig.worker.widget.AcceptGigDialog
import com.lorvitec.clevergig.worker.widget.DeclineGigDialog
import java.io.File
import kotlinx.android.synthetic.main.worker_activity_gig_detail.*
import kotlinx.android.synthetic.main.worker_activity_signature.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The worker's gig detail, opened from the gig lists (seed: stubs/server/stubserver/seed.json;
 * gig 1 is open, 6 overlaps the accepted gig 5, 7 is completed with worklog 2).
 */
@RunWith(RobolectricTestRunner::class)
class WorkerGigDetailTest {

    /**
     * Assigned in setUp before every test; each test opens its gigs from this main screen.
     */
    private lateinit var main: WorkerMainActivity

    @Before
    fun setUp() {
        // This must come before WorkerApp.start, which signs in against the stub server and loads
        // the lists from it.
        StubServer.fresh()
        main = WorkerApp.start()
    }

    @After
    fun tearDown() {
        ImagePicker.pickedImage = null
    }

    /**
     * Runs the call synchronously on the test thread and reads the server's state rather than the
     * screen's; the !! fails the test on an empty body.
     */
    private fun serverGig(id: Int) = ClevergigWorkerApi.api.gig(id).execute().body()!!.gig

    @Test
    fun viewGigShowsItsDetails() {
        val detail = openGig(main, OPEN, "Cocktail night bar")
        // The attachment arrives after the title, so the test waits for it before taking the
        // snapshot of texts.
        waitForText(detail, "briefing.pdf")
        val shown = texts(detail)
        listOf("Grand Hotel", "Bartender", "Damrak 1, Amsterdam", "Serve cocktails at the rooftop bar.", "briefing.pdf", "Black", "Accept", "Decline")
            .forEach { assertTrue(it, shown.contains(it)) }
    }

    @Test
    fun viewGroupGigListsTheGroupsGigsUnderTheirMonth() {
        val detail = openGig(main, OPEN, "Kitchen help (group day 1)")
        // The group section becomes visible only once the group's gigs have loaded.
        await { detail.llGroupGigs.visibility == View.VISIBLE }
        val rows = detail.rvGroupGigs.descendants().filterIsInstance<TextView>().map { it.text.toString() }
        // The month title of server gig 9 appears exactly once, so both group days sit under one
        // month heading and not under one each.
        assertEquals(1, rows.count { it == serverGig(9).monthTitle() })
        assertTrue(rows.containsAll(listOf("Kitchen help (group day 1)", "Kitchen help (group day 2)")))
    }

    @Test
    fun acceptOverlappingGigAfterConfirmingTheForceAccept() {
        val detail = openGig(main, OPEN, "Bar shift afternoon (overlaps gig 5)")
        detail.btnAccept.performClick()
        dialog<AcceptGigDialog>().findViewById<View>(R.id.tvAccept)!!.performClick()

        // The server answers the plain accept with an overlap alert instead of accepting.
        assertTrue(alertMessage().contains("overlaps"))
        // Confirming the alert's positive button sends the accept again, this time forced.
        dialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitForText(detail, detail.getString(R.string.tvGigDetailAcceptedByMe))
        assertEquals(1, texts(detail).count { it == "Entrance" })
        assertTrue(serverGig(6).accepted)
        // The result code is read from the shadow because the detail is still open; RESULT_OK
        // tells the list that started it for result that something changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun acceptedGigIsAddedToTheDeviceCalendar() {
        // The permissions are granted before accepting, and calendar writes are seen only as
        // insert statements recorded by the shadow content resolver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = openGig(main, OPEN, "Cocktail night bar")
        detail.btnAccept.performClick()
        dialog<AcceptGigDialog>().findViewById<View>(R.id.tvAccept)!!.performClick()

        waitForText(detail, detail.getString(R.string.tvGigDetailAcceptedByMe))
        assertTrue(serverGig(1).accepted)
        // The calendar insert happens after the accept completes, so the test waits for it.
        await { calendarEventTitles().isNotEmpty() }
        assertEquals(listOf("Cocktail night bar"), calendarEventTitles())
    }

    @Test
    fun acceptingAGroupGigAddsTheWholeGroupToTheDeviceCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = openGig(main, OPEN, "Kitchen help (group day 1)")
        await { detail.llGroupGigs.visibility == View.VISIBLE }
        detail.btnAccept.performClick()
        dialog<AcceptGigDialog>().findViewById<View>(R.id.tvAccept)!!.performClick()

        // One event per gig in the group: both days are inserted from accepting day 1.
        await { calendarEventTitles().size == 2 }
        assertEquals(listOf("Kitchen help (group day 1)", "Kitchen help (group day 2)"), calendarEventTitles().sorted())
        // The server took the whole group too: a new start lists day 2 on the Accepted tab.
        detail.finish()
        openGig(WorkerApp.start(), ACCEPTED, "Kitchen help (group day 2)")
    }

    /**
     * Each inserted event title is mapped to the single known gig title it contains. single()
     * fails if a title matches none or more than one, so extra text around a gig title is allowed,
     * but an unknown event is not.
     */
    private fun calendarEventTitles() = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements
        .filter { it.uri == CalendarContract.Events.CONTENT_URI }
        .map { it.contentValues.getAsString(CalendarContract.Events.TITLE) }
        .map { title -> listOf("Cocktail night bar", "Kitchen help (group day 1)", "Kitchen help (group day 2)").single { title.contains(it) } }

    @Test
    fun declineGigClosesTheScreen() {
        val detail = openGig(main, OPEN, "Cocktail night bar")
        detail.btnDecline.performClick()
        dialog<DeclineGigDialog>().findViewById<View>(R.id.tvDecline)!!.performClick()

        // Declining finishes the screen on its own; no extra tap is needed.
        await { detail.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // Worker id 1 is the seed's logged-in worker; the server records the decline against that
        // worker.
        assertTrue(serverGig(1).declined_workers!!.any { it.id == 1 })
    }

    @Test
    fun logHoursWithAPauseAndAnExpense() {
        val detail = openGig(main, COMPLETED, "Festival bar")
        detail.btnUpdateWorklog.performClick()
        detail.tvStartAt.performClick()
        // Sets the start to 13:00; the seed worklog's finish of 22:30 stays.
        pickTime(13, 0)
        detail.tvPause.performClick()
        // The pause is entered with the same time picker, read as 0 hours 45 minutes.
        pickTime(0, 45)
        detail.btnUpdateExpenses.performClick()
        detail.btnAddExpenseRow.performClick()
        val row = detail.expensesView.getChildAt(detail.expensesView.childCount - 1)
        // In the new expense row, the type selector is the TextView that is clickable but not
        // focusable; the amount field is the last TextView (see below).
        row.descendants().filterIsInstance<TextView>().first { it.isClickable && !it.isFocusable }.performClick()
        val types = dialog<AlertDialog>()
        // Picks the list entry at position 1, with id 1.
        types.listView.performItemClick(null, 1, 1)
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        row.descendants().filterIsInstance<TextView>().last().text = "12.50"
        detail.btnLogWork.performClick()
        // Both conditions are needed: the result is set before the save request ends, and the
        // spinner is gone only when it has.
        await { shadowOf(detail).resultCode == Activity.RESULT_OK && !GigDetailScreens.loading(detail) }

        detail.finish()
        val shown = texts(openGig(main, COMPLETED, "Festival bar"))
        // The numbers work out as follows: 13:00 to 22:30 is 9 h 30 min, and minus the 45 min
        // break that leaves 8 h 45 min worked.
        listOf("13:00 - 22:30", "Break: 0 h 45 min", "Worked: 8 h 45 min", "Train ticket", "Meals", "€12.50", "Distance: 12 km")
            .forEach { assertTrue(it, shown.contains(it)) }
    }

    @Test
    fun startEqualToFinishIsRefused() {
        val detail = openGig(main, COMPLETED, "Festival bar")
        detail.btnUpdateWorklog.performClick()
        detail.tvStartAt.performClick()
        // 22:30 equals the seed worklog's finish, so the picked start is refused.
        pickTime(22, 30)

        assertEquals(detail.getString(R.string.errorStartAtAndFinishAtAreEquals), alertMessage())
        // The label keeps the seed's start of 14:00, so the refused time was not applied.
        assertEquals(detail.getString(R.string.tvGigDetailStartAt, "14:00"), detail.tvStartAt.text.toString())
    }

    @Test
    fun signTheWorklogAfterRemovingTheOldSignature() {
        val detail = openGig(main, COMPLETED, "Festival bar")
        detail.btnRemoveSignature.performClick()
        // The sign button appears only once the old signature is removed.
        assertTrue(detail.btnSign.isShown)
        detail.btnSign.performClick()

        // Robolectric records started activities instead of running them, so the test builds
        // SignatureActivity from the recorded intent itself.
        val signIntent = nextStarted()
        val sign = Robolectric.buildActivity(SignatureActivity::class.java, signIntent).setup().get()
        val time = SystemClock.uptimeMillis()
        // Down, move and up at (10,10), (60,60) and (90,90) draw one stroke, so the signature is
        // not empty.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f).forEach { (action, at) ->
            sign.signatureView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, at, 0))
        }
        sign.etName.setText("Sam Signer")
        sign.btnDone.performClick()
        await { sign.isFinishing }
        // Passing back the same intent lets the detail match the result to its request.
        shadowOf(detail).receiveResult(signIntent, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)
        await { detail.llSigned.isShown }

        detail.btnLogWork.performClick()
        await { shadowOf(detail).resultCode == Activity.RESULT_OK && !GigDetailScreens.loading(detail) }
        // The name typed in the signature screen reaches the server as the signature's owner.
        assertEquals("Sam Signer", serverGig(7).worklog!!.signature_owner)
        detail.finish()
        assertTrue(openGig(main, COMPLETED, "Festival bar").llSigned.isShown)
    }

    @Test
    fun addAPhotoAndRemoveTheOldOne() {
        // This is set before the tap, so the picker hands back this file.
        ImagePicker.pickedImage = image()
        val detail = openGig(main, COMPLETED, "Festival bar")
        detail.btnAddPhoto.performClick()
        // The seed worklog has one document (receipt.png), so an upload makes two. The enabled
        // button shows the upload has finished on screen too.
        await { serverGig(7).worklog!!.documents!!.size == 2 && detail.btnAddPhoto.isEnabled }
        // The server names the upload, so the test reads that name back rather than assuming
        // "photo.png".
        val added = serverGig(7).worklog!!.documents!!.last().name!!
        waitForText(detail, added)

        // The remove button is a sibling of the file name, found through the name's parent.
        val receipt = detail.rvImageAttachments.descendants().first { it is TextView && it.text == "receipt.png" }
        (receipt.parent as View).findViewById<View>(R.id.btnRemove).performClick()
        // Back to one document: only the upload remains.
        await { serverGig(7).worklog!!.documents!!.size == 1 && !GigDetailScreens.loading(detail) }

        detail.finish()
        val shown = texts(openGig(main, COMPLETED, "Festival bar"))
        assertTrue(shown.contains(added))
        assertFalse(shown.contains("receipt.png"))
    }

    @Test
    fun commentOnTheGigAndOnTheWorklog() {
        var detail = openGig(main, ACCEPTED, "Bar shift morning")
        detail.etComment.setText("Where do I park?")
        detail.btnSendComment.performClick()
        waitForText(detail, "Where do I park?")
        detail.finish()
        // The comment is still there after reopening, so it came from the server.
        assertTrue(texts(openGig(main, ACCEPTED, "Bar shift morning")).contains("Where do I park?"))

        detail = openGig(main, COMPLETED, "Festival bar")
        detail.etComment.setText("Receipt is attached.")
        detail.btnSendComment.performClick()
        waitForText(detail, "Receipt is attached.")
        // On a completed gig, a comment goes onto the worklog and not onto the gig.
        assertTrue(serverGig(7).worklog!!.comments!!.any { it.body == "Receipt is attached." })
    }

    @Test
    fun onlyTheNewestThreeCommentsShowUntilShowMore() {
        val detail = openGig(main, COMPLETED, "Festival bar")
        // Three new comments plus the seed's one make four; only the newest three show, so the
        // seed comment is hidden.
        listOf("Second", "Third", "Fourth").forEach {
            detail.etComment.setText(it)
            detail.btnSendComment.performClick()
            waitForText(detail, it)
        }
        assertFalse(texts(detail).contains("Stayed 30 minutes longer to close the bar."))
        detail.tvShowMoreComments.performClick()
        // Runs the main looper's pending work so the expanded list is laid out before the texts
        // are read.
        idle()
        assertTrue(texts(detail).contains("Stayed 30 minutes longer to close the bar."))
        assertTrue(detail.tvShowLessComments.isShown)
    }

    /** A small picture the user picks in the image picker. */
    private fun image(): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // 40×30 pixels in one solid colour; any valid PNG would do.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3CBE9B.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
