/*
 * Tests the worker's time off on the agenda against a stub server that is reset before each test.
 * The long test takes one time off through create, edit and delete. Each time it builds
 * TimeOffActivity from the intent the agenda started, lets the test block act on it, and passes
 * RESULT_OK back to the main activity. It then checks the day cell and the rows tapDay reports.
 * The two short tests build TimeOffActivity directly for a date three days ahead and read the
 * server's time offs through the profile call, so they need no agenda.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.day
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.hasGigDot
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.isTimeOff
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.openAgenda
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.showMonthOf
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapDay
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapRow
import com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp
import kotlinx.android.synthetic.main.worker_activity_time_off.*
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
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate

/** Time off: create, open, update and delete from the agenda; the calendar follows. */
@RunWith(RobolectricTestRunner::class)
class TimeOffTest {

    /**
     * Every date in the tests is derived from this one value, so they all agree with each other
     * and with the seed's offsets from today.
     */
    private val today = LocalDate.now()

    /**
     * A fresh seed per test keeps counts such as the two time offs checked in the refusal test
     * true, whatever earlier tests saved or deleted.
     */
    @Before
    fun setUp() = StubServer.fresh()

    /** Opens the time-off screen the agenda started, lets the user save, and hands its result back. */
    private fun timeOffScreen(main: WorkerMainActivity, use: (TimeOffActivity) -> Unit) {
        // The intent is kept so that receiveResult at the end answers the same request the agenda
        // made.
        val intent = nextStarted()
        val screen = Robolectric.buildActivity(TimeOffActivity::class.java, intent).setup().get()
        use(screen)
        // Saving may not finish the screen at once, so this waits for it before the result code is
        // read.
        await { screen.isFinishing }
        // A refused save or a cancel fails the test here, before the agenda is told anything.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // No data intent is passed back; the test expects the agenda to reload from the OK result
        // alone.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_NEGATIVE.
     */
    private fun latestDialogButton(which: Int) {
        // The dialog may appear only after queued work runs, so this waits for it to show. The
        // cast then fails if the latest dialog is not an appcompat AlertDialog.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    @Test
    fun aTimeOffIsCreatedEditedAndDeletedAndTheCalendarShowsEachChange() {
        val (main, agenda) = openAgenda()
        // The seed's time offs are 1 and 12 days ahead, so today is free.
        await { listOf(today.plusDays(2), today.minusDays(3)).any { it.month == today.month && hasGigDot(day(agenda, it)) } }
        // tapDay returns the texts of the day's rows; a free day offers the add row.
        assertTrue("Available, tap to add time off" in tapDay(agenda, today))

        // Tapping the row starts TimeOffActivity, which timeOffScreen then picks up through
        // nextStarted.
        tapRow(agenda, today, "Available, tap to add time off")
        timeOffScreen(main) { screen ->
            screen.etReason.setText("Doctor")
            // Only the reason is set before saving, so the 10:00 - 16:30 asserted below comes from
            // what the screen fills in itself.
            screen.tvAddTitle.performClick()
        }
        // The cell is awaited first because the agenda reloads after the result, not at once.
        await { isTimeOff(day(agenda, today)) }
        assertTrue("Unavailable 10:00 - 16:30" in tapDay(agenda, today))

        // The same row now opens the saved time off for editing, with its reason loaded.
        tapRow(agenda, today, "Unavailable 10:00 - 16:30")
        timeOffScreen(main) { screen ->
            await { screen.etReason.text.toString() == "Doctor" }
            // Turning on all day and saving raises a dialog; the negative button still saves, as
            // the row turns to all day.
            screen.switchAllDay.performClick()
            screen.tvAddTitle.performClick()
            latestDialogButton(DialogInterface.BUTTON_NEGATIVE)
        }
        await { "Unavailable all day" in tapDay(agenda, today) }

        // Deleting needs no dialog here, unlike deleting a repeated time off below.
        tapRow(agenda, today, "Unavailable all day")
        timeOffScreen(main) { screen ->
            await { screen.switchAllDay.isChecked }
            screen.btnDelete.performClick()
        }
        // Once the only time off of the day is gone, the cell loses its mark and the add row is
        // back.
        await { !isTimeOff(day(agenda, today)) }
        assertTrue("Available, tap to add time off" in tapDay(agenda, today))

        // The seed's evening classes repeat on Tuesdays and Thursdays from tomorrow on: next month shows each
        // of them, and "This day" deletes one of them only.
        val next = today.plusMonths(1)
        // The repeats are checked in next month, where they all fall after tomorrow's start.
        showMonthOf(agenda, next)
        // Every Tuesday and Thursday of that month. For a 30-day month starting on a Monday, that
        // is the 2nd, 4th, 9th, 11th, 16th, 18th, 23rd, 25th and 30th, nine dates.
        val repeats = (1..next.lengthOfMonth()).map { next.withDayOfMonth(it) }.filter { it.dayOfWeek == DayOfWeek.TUESDAY || it.dayOfWeek == DayOfWeek.THURSDAY }
        await { repeats.all { isTimeOff(day(agenda, it)) } }
        // The seed's own time offs tomorrow and twelve days ahead are skipped, since that day
        // would stay marked after one repeat is deleted.
        val gone = repeats.first { it != today.plusDays(1) && it != today.plusDays(12) }
        // The day must be tapped to list its rows before one of them can be tapped.
        tapDay(agenda, gone)
        tapRow(agenda, gone, "Unavailable 18:00 - 22:00")
        timeOffScreen(main) { screen ->
            await { screen.switchRepeat.isChecked }
            // Deleting a repeating time off asks, and the negative button picks this day only.
            screen.btnDelete.performClick()
            latestDialogButton(DialogInterface.BUTTON_NEGATIVE)
        }
        await { !isTimeOff(day(agenda, gone)) }
        // Every other repeat is still marked, so only the one occurrence was removed.
        assertTrue((repeats - gone).all { isTimeOff(day(agenda, it)) })
    }

    /**
     * Signs in first, since there is no agenda that would have done it. The date goes in as an ISO
     * yyyy-MM-dd string under "key_date".
     */
    private fun timeOffOn(date: LocalDate): TimeOffActivity {
        StubServer.signIn(WorkerApp.EMAIL, WorkerApp.PASSWORD)
        val intent = Intent(RuntimeEnvironment.getApplication(), TimeOffActivity::class.java)
            .putExtra("key_date", date.toString())
        return Robolectric.buildActivity(TimeOffActivity::class.java, intent).setup().get()
    }

    /**
     * A blocking call to the stub server; the !! fails the test if the response has no body.
     */
    private fun serverTimeOffs() = ClevergigWorkerApi.api.profile(null, null, null, null).execute().body()!!.worker.time_offs

    @Test
    fun aRepeatedTimeOffWithNoDayTickedIsRefused() {
        val screen = timeOffOn(today.plusDays(3))
        // Repeat on, then day-by-day selection, with no day ticked before saving.
        screen.switchRepeat.performClick()
        screen.toggleBtnSelectDay.performClick()
        screen.tvAddTitle.performClick()
        // Runs the pending work so that the refusal dialog is shown before it is read.
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(screen.getString(com.lorvitec.clevergig.R.string.errorSelectDaysToRepeat),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertFalse(screen.isFinishing)
        // Still the seed's two time offs, so nothing was saved.
        assertEquals(2, serverTimeOffs().size)
    }

    @Test
    fun everyDayRepeatsOnEveryDayEvenAfterDaysWereTicked() {
        val screen = timeOffOn(today.plusDays(3))
        screen.switchRepeat.performClick()
        screen.toggleBtnSelectDay.performClick()
        // Monday is ticked first so that every day must override an existing day selection.
        screen.toggleBtnMo.performClick()
        screen.toggleBtnEveryDay.performClick()
        screen.tvAddTitle.performClick()
        await { screen.isFinishing }

        // single fails if there is no time off on that date or more than one.
        val saved = serverTimeOffs().single { it.date == today.plusDays(3).toString() }
        assertTrue(saved.recurrent)
        assertTrue(saved.recurrentEveryDay())
    }
}
