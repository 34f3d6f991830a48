/*
 * Tests the agenda's export to the device calendar. The first test grants both calendar
 * permissions and waits for the dot on the seed's gig day. It then runs the menu action, confirms
 * the alert and reads the inserts the shadowed content resolver recorded: a local calendar, the
 * gig event with start, end and location, and a reminder straight after it. The second test
 * answers the permission request three times, denied, cancelled and granted. It checks that the
 * first two show no dialog and that a grant shows only the confirmation, with nothing inserted
 * yet.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.day
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.hasGigDot
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.openAgenda
import com.lorvitec.clevergig.worker.ui.main.agenda.AgendaScreens.showMonthOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.LocalDate

/** Export to the device calendar: the menu action, the permission, and the calendar provider's rows. */
@RunWith(RobolectricTestRunner::class)
class CalendarSyncTest {

    @Before
    fun setUp() = StubServer.fresh()

    @Test
    fun theMonthsGigsAreAddedToTheDeviceCalendarWithADayBeforeReminder() {
        val app = RuntimeEnvironment.getApplication()
        // Granting both permissions before the agenda opens lets the export go straight to its
        // confirmation without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val (main, agenda) = openAgenda()
        // Seed gig 5 (accepted by worker 1) two days ahead; the export takes the loaded months.
        val gigDay = LocalDate.now().plusDays(2)
        // The gig may lie in next month, so the calendar is turned to it first; the dot shows that
        // its month has loaded and so will be exported.
        showMonthOf(agenda, gigDay)
        await { hasGigDot(day(agenda, gigDay)) }

        shadowOf(main).clickMenuItem(R.id.action_sync_calendar)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The recorded inserts keep their order, which the reminder check below relies on.
        val inserts = shadowOf(app.contentResolver).insertStatements
        // The calendar insert is matched by path only, so query parameters on its URI do not
        // matter.
        assertTrue(inserts.any { it.uri.path == CalendarContract.Calendars.CONTENT_URI.path && it.contentValues.getAsString(CalendarContract.Calendars.ACCOUNT_TYPE) == "LOCAL" })
        val event = inserts.single { it.uri == CalendarContract.Events.CONTENT_URI && it.contentValues.getAsString(CalendarContract.Events.TITLE).contains("Bar shift morning") }
        // The expected start is the gig day at 08:00 in the default time zone; the end is 8 ×
        // 3,600,000 = 28,800,000 ms later.
        val start = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("$gigDay 08:00")!!.time
        assertEquals(start, event.contentValues.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(start + 8 * 3600_000, event.contentValues.getAsLong(CalendarContract.Events.DTEND))
        assertEquals("Damrak 1, Amsterdam", event.contentValues.getAsString(CalendarContract.Events.EVENT_LOCATION))

        val eventIndex = inserts.indexOf(event)
        // The reminder must be the insert right after its event; 1440 minutes is one day.
        val reminder = inserts[eventIndex + 1]
        assertEquals(CalendarContract.Reminders.CONTENT_URI, reminder.uri)
        assertEquals(1440, reminder.contentValues.getAsInteger(CalendarContract.Reminders.MINUTES))
        // The reminder points at the row the provider gave the event.
        assertEquals(eventIndex + 1L, reminder.contentValues.getAsLong(CalendarContract.Reminders.EVENT_ID))
    }

    @Test
    fun theExportAsksForTheCalendarPermissionAndGoesOnOnlyWhenGranted() {
        val (main, agenda) = openAgenda()
        // Of the dates two days ahead and three days back, at least one lies in the current month,
        // since they span only five days. The wait holds once that date's gig dot is drawn.
        await { listOf(LocalDate.now().plusDays(2), LocalDate.now().minusDays(3)).any { it.month == LocalDate.now().month && hasGigDot(day(agenda, it)) } }

        shadowOf(main).clickMenuItem(R.id.action_sync_calendar)
        idle()
        // No permission was granted in this test, so the menu action asks for both calendar
        // permissions.
        val refused = shadowOf(main).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), refused.requestedPermissions.toSet())
        // Answered through the activity's own request, so that it ends and the next request is not cancelled.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", refused.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(2) { PackageManager.PERMISSION_DENIED }))
        idle()
        // A refusal must end quietly, with no dialog left showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // An interrupted request comes back with no permissions and no results.
        shadowOf(main).clickMenuItem(R.id.action_sync_calendar)
        idle()
        // The cancelled request returns RESULT_CANCELED with a null intent, which must also show
        // nothing.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        shadowOf(main).clickMenuItem(R.id.action_sync_calendar)
        idle()
        val granted = shadowOf(main).lastRequestedPermission
        // Granting in the shadow and then calling onRequestPermissionsResult directly delivers the
        // answer the way the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted.requestedPermissions)
        main.onRequestPermissionsResult(granted.requestCode, granted.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        assertEquals(main.getString(R.string.syncCalendarMessage), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Before the user confirms, the export must not have written anything to the calendar
        // provider.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.isEmpty())
    }
}
