package com.lorvitec.clevergig.worker.ui.main.agenda

import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.descendants
import com.lorvitec.clevergig.worker.widget.calendar.ui.day.DayView
import com.lorvitec.clevergig.worker.widget.calendar.ui.month.MonthView
import kotlinx.android.synthetic.main.worker_fragment_agenda.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    @Test
    fun dump() {
        ShadowLog.stream = System.out
        StubServer.fresh()
        val (main, agenda) = AgendaScreens.openAgenda()
        repeat(40) { AgendaScreens.idle(); Thread.sleep(50) }
        println("MAIN: " + AppStartTest.texts(main.window.decorView))
        println("CAL size " + agenda.calendarView.width + "x" + agenda.calendarView.height + " shown=" + agenda.calendarView.isShown)
        agenda.calendarView.descendants().filterIsInstance<MonthView>().forEach { m ->
            val days = m.descendants().filterIsInstance<DayView>()
            println("MONTH " + m.width + "x" + m.height + " days=" + days.size + " dots=" + days.count { AgendaScreens.hasGigDot(it) } + " " + AppStartTest.texts(m).joinToString(","))
        }
    }
}
