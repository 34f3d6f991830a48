package com.lorvitec.clevergig.worker.ui.main.agenda

import android.view.View
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.day
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.hasGigDot
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.isTimeOff
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.openAgenda
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.tapDay
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Issue 8, the agenda month calendar (J18) against the stub server's seed. */
@RunWith(RobolectricTestRunner::class)
class WorkerAgendaTest {

    private val today = LocalDate.now()

    @Before
    fun setUp() = StubServer.fresh()

    private fun inThisMonth(date: LocalDate) = date.year == today.year && date.month == today.month

    @Test
    fun showsTheMonthsGigsAndTimeOffsFromTheServer() {
        val (_, agenda) = openAgenda()
        // The seed's worker 1: gig 5 two days ahead, gig 7 three days back; time offs in 1 and 12 days.
        val gigDays = listOf(today.plusDays(2), today.minusDays(3)).filter(::inThisMonth)
        val timeOffDays = listOf(today.plusDays(1), today.plusDays(12)).filter(::inThisMonth)
        waitUntil { hasGigDot(day(agenda, gigDays.first())) }

        for (d in 1..today.lengthOfMonth()) {
            val date = today.withDayOfMonth(d)
            assertEquals("gig on $date", date in gigDays, hasGigDot(day(agenda, date)))
            if (date != today) assertEquals("time off on $date", date in timeOffDays, isTimeOff(day(agenda, date)))
        }
        val shown = tapDay(agenda, gigDays.first())
        assertTrue(shown.toString(), "1 gig" in shown)
    }
}
