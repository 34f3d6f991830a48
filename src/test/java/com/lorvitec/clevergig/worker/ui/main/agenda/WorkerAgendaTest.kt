/*
 * Checks the agenda's month calendar against the stub server's seed, reset before each test. One
 * test compares every day cell of the current month with the expected gig and time-off days.
 * Another accepts a gig through the API and delivers the push the messaging service handles, then
 * waits for the calendar to reload. A third creates a time off next month and reaches it through
 * the header's next-month arrow.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.shared.firebase.ClevergigMessagingService
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.day
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.hasGigDot
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.isTimeOff
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.openAgenda
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.showMonthOf
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapDay
import com.lorvitec.clevergig.worker.network.models.CreateTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.TimeOff
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import kotlinx.android.synthetic.main.worker_fragment_agenda.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The agenda month calendar against the stub server's seed. */
@RunWith(RobolectricTestRunner::class)
class WorkerAgendaTest {

    /**
     * Fixed once, so every expected date agrees with the seed's offsets from today.
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() = StubServer.fresh()

    /**
     * The year is compared too, since the month alone would match the same month of another year.
     */
    private fun inThisMonth(date: LocalDate) = date.year == today.year && date.month == today.month

    @Test
    fun showsTheMonthsGigsAndTimeOffsFromTheServer() {
        val (_, agenda) = openAgenda()
        // The seed's worker 1: gig 5 two days ahead, gig 7 three days back; time offs in 1 and 12 days, the
        // first repeating on Tuesdays and Thursdays.
        val gigDays = listOf(today.plusDays(2), today.minusDays(3)).filter(::inThisMonth)
        // Tomorrow is left out because it is already listed in the next line. Going 31 days ahead
        // covers the rest of any month, and later dates are dropped by the month filter.
        val repeats = (2..31L).map { today.plusDays(it) }.filter { it.dayOfWeek == DayOfWeek.TUESDAY || it.dayOfWeek == DayOfWeek.THURSDAY }
        // Only days in the shown month can be checked against its cells.
        val timeOffDays = (listOf(today.plusDays(1), today.plusDays(12)) + repeats).filter(::inThisMonth)
        // At least one gig day is always in the month: on the 1st, three days back falls in the
        // previous month, but two days ahead is the 3rd.
        await { hasGigDot(day(agenda, gigDays.first())) }

        for (d in 1..today.lengthOfMonth()) {
            val date = today.withDayOfMonth(d)
            // Each day of the month must match exactly: a dot where a gig is expected and none
            // elsewhere.
            assertEquals("gig on $date", date in gigDays, hasGigDot(day(agenda, date)))
            // Today's cell is not compared for time off.
            if (date != today) assertEquals("time off on $date", date in timeOffDays, isTimeOff(day(agenda, date)))
        }
        val shown = tapDay(agenda, gigDays.first())
        // The message shows the full row texts if the check fails.
        assertTrue(shown.toString(), "1 gig" in shown)
    }

    @Test
    fun reloadsWhenAGigIsAcceptedWhileTheAgendaIsShown() {
        // Seed gig 1, to which worker 1 is invited, three days ahead.
        val date = today.plusDays(3)
        // The gig's date may be in the next month, so the calendar is moved to it first.
        val (_, agenda) = openAgenda()
        showMonthOf(agenda, date)
        // The month's answer is in once gig 5 (two days ahead) or, in the next month, the time off
        // twelve days ahead shows.
        await { if (inThisMonth(date)) hasGigDot(day(agenda, today.plusDays(2))) else isTimeOff(day(agenda, today.plusDays(12))) }
        // The dot is absent before accepting, so the later dot shows the reload.
        assertFalse(hasGigDot(day(agenda, date)))

        // The acceptance is made on the server directly, so only the push can make the agenda
        // learn of it.
        assertTrue(ClevergigWorkerApi.api.acceptGig(1, null).execute().isSuccessful)
        // The push that tells the worker a gig was accepted, as the push service hands it over.
        val push = Bundle().apply { putString("type", "gig_accept"); putString("gig_id", "1"); putString("text", "Accepted") }
        // The service is built by Robolectric and given the message as the push service would hand
        // it over.
        Robolectric.setupService(ClevergigMessagingService::class.java).onMessageReceived(RemoteMessage(push))

        await { hasGigDot(day(agenda, date)) }
    }

    @Test
    fun theNextMonthLoadsFromTheHeaderArrow() {
        val (_, agenda) = openAgenda()
        // The 15th of the next month; plusMonths also rolls the year when today is in December.
        val next = today.plusMonths(1).withDayOfMonth(15)
        // The time off is created after the agenda opened, so it can only appear through the load
        // the arrow triggers.
        val created = ClevergigWorkerApi.api.createTimeOff(CreateTimeOffRequest(TimeOff(0, next.toString(), "09:00", "12:00",
            false, false, false, false, false, false, false, false, false, reason = "Exam"))).execute()
        assertTrue(created.isSuccessful)

        // The header's third child is used as the next-month arrow, so this depends on the
        // header's child order.
        agenda.headerView.getChildAt(2).performClick()
        await { isTimeOff(day(agenda, next)) }

        val title = (agenda.headerView.getChildAt(1) as TextView).text.toString()
        // The title must start with the month's full standalone name in the default locale and end
        // with its year.
        assertTrue(title, title.endsWith(" ${next.year}") && title.startsWith(next.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())))
        assertTrue("Unavailable 09:00 - 12:00" in tapDay(agenda, next))
    }
}
