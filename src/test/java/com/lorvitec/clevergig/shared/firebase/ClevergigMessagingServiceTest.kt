/*
 * Checks how the app's messaging service reacts to push data. Each test builds the service through
 * Robolectric, packs string pairs into a receive intent and hands it over. It then reads what the
 * shadowed notification manager holds, what alert is shown or which activity is started. setUp
 * calls StubServer.fresh and then signs the seed's worker in, so every push reaches a logged-in
 * worker. The token test calls onNewToken directly, starts the app and waits until the shared
 * preference flag records the token as registered.
 */
package com.lorvitec.clevergig.shared.firebase

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Push messages, handed to the app's messaging service as the push service does. */
@RunWith(RobolectricTestRunner::class)
class ClevergigMessagingServiceTest {
    /**
     * JUnit makes a new instance for each test method, so these two fields refer to that test's
     * own application and notification manager.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        StubServer.fresh()
        // Signing in must come after fresh(), or the session would be made on the server state
        // that fresh() replaces.
        StubServer.signIn("worker@example.com", "worker123")
    }

    private fun push(vararg data: Pair<String, String>) {
        // A new service is built and created for every push; each pair becomes a string extra of
        // the receive action, and handleIntent runs the service's own dispatch as a delivered
        // message would.
        val service = Robolectric.buildService(ClevergigMessagingService::class.java).create().get()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        service.handleIntent(intent)
    }

    @Test
    fun aGigInvitationIsPostedAndItsTapOpensTheGig() {
        // Two invitations with different gig ids let the test prove that the first notification's
        // tap still carries gig 1 after the second push.
        push("type" to "gig_invited", "gig_id" to "1", "text" to "You are invited")
        push("type" to "gig_invited", "gig_id" to "2", "text" to "Invited again")

        // The later push does not change the gig that the first notification opens.
        val posted = notifications.allNotifications.single { shadowOf(it).contentText == "You are invited" }
        assertEquals("You are invited", shadowOf(posted).contentText)
        // savedIntent is the intent wrapped by the notification's pending intent; the tap goes to
        // the main screen, not straight to the gig.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(WorkerMainActivity::class.java.name, tap.component!!.className)

        // Setting up the main screen with the tap's intent makes it forward to the gig detail; the
        // default of 0 in getIntExtra makes a missing id fail the check.
        val main = Robolectric.buildActivity(WorkerMainActivity::class.java, tap).setup().get()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WorkerGigDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("key_gig_id", 0))
    }

    @Test
    fun aPushWhileTheMainScreenIsOpenReachesItThroughTheLocalBroadcast() {
        // The main screen is set up before the push so that it already listens for the local
        // broadcast; idle then runs the delivery on the main looper.
        val main = Robolectric.buildActivity(WorkerMainActivity::class.java).setup().get()
        push("type" to "gig_invited", "gig_id" to "1", "text" to "Come and work")
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Come and work", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(WorkerGigDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownTypePostsNothing() {
        // This payload has no gig_id and an unknown type, so no notification may be posted at all.
        push("type" to "something_else", "text" to "?")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsRegisteredOnceFromTheWorkersMainScreen() {
        // The token arrives before the app starts; the launch leads to the worker's main screen
        // because a worker is signed in, and await polls until the flag turns true.
        Robolectric.buildService(ClevergigMessagingService::class.java).create().get().onNewToken("device-1")
        AppStartTest.launch()
        assertTrue(AppStartTest.next() is WorkerMainActivity)
        StubServer.await { Utils.SharedPreferences.FCMTokenRegistered }
    }
}
