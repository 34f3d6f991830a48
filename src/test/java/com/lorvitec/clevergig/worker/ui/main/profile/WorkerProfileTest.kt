/*
 * Each test starts from the prepared stub server, then starts the app and opens the profile tab
 * through openProfile. openProfile waits until the worker's name is filled in, which marks the
 * profile as loaded. Tests edit fields, pick a photo or an address, flip the public switch or tap
 * menu items. They check the result on screen after a second openProfile, which skips signing in
 * while still logged in, or by calling the server's profile endpoint directly.
 * ImagePicker.pickedImage is cleared after each test.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.chip.Chip
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenActivity
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp.dialogTexts
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.StubServer.await
import kotlinx.android.synthetic.main.worker_fragment_profile.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Profile: the worker's profile tab against the stub server's seed. */
@RunWith(RobolectricTestRunner::class)
class WorkerProfileTest {

    @Before
    fun setUp() = StubServer.fresh()

    @After
    fun tearDown() {
        ImagePicker.pickedImage = null
    }

    /**
     * Returns the activity as well, because menu actions and finishing go through it.
     */
    private fun openProfile(): Pair<WorkerMainActivity, WorkerProfileFragment> {
        val activity = WorkerApp.start()
        val profile = WorkerApp.openTab<WorkerProfileFragment>(activity, R.id.navigation_profile)
        // An empty name means the profile request has not been answered yet.
        await { profile.tvWorkerName.text.isNotEmpty() }
        return activity to profile
    }

    @Test
    fun showsTheServersProfile() {
        val (_, profile) = openProfile()

        assertEquals("Wendy Worker", profile.tvWorkerName.text.toString())
        assertEquals("Five years in hospitality.", profile.tvProfileDescription.text.toString())
        // The rating and review count are shown as formatted text, not as raw numbers.
        assertEquals("4.5", profile.tvRating.text.toString())
        assertEquals("8 reviews", profile.tvReviewsCount.text.toString())
        // One chip per role from the seed: two roles.
        assertEquals(2, profile.cgWorkerRoles.childCount)
        assertTrue(profile.cgWorkerRoles.getChildAt(0) is Chip)
        assertEquals(WorkerApp.EMAIL, profile.tvEmail.text.toString())
        assertEquals("+31 6 1234 5678", profile.tvPhone.text.toString())
        assertEquals("Prinsengracht 100, Amsterdam", profile.tvAddress.text.toString())
        assertTrue(profile.swPublicProfile.isChecked)
    }

    @Test
    fun editedDescriptionAndPhoneAreStoredAndShownAfterReopening() {
        val (activity, profile) = openProfile()

        profile.btnEditMainInfo.performClick()
        profile.etEditDescription.setText("Cocktails and events.")
        profile.btnSaveMainInfo.performClick()
        // Saving sends the edit; the screen shows the new text only after the server accepts it.
        await { profile.tvProfileDescription.text.toString() == "Cocktails and events." }

        profile.btnEditContactInfo.performClick()
        profile.etEditPhone.setText("+31 6 9999 0000")
        profile.btnSaveContactInfo.performClick()
        await { profile.tvPhone.text.toString() == "+31 6 9999 0000" }
        // The first main screen is finished before openProfile starts a new one.
        activity.finish()

        val (_, reopened) = openProfile()
        assertEquals("Cocktails and events.", reopened.tvProfileDescription.text.toString())
        assertEquals("+31 6 9999 0000", reopened.tvPhone.text.toString())
    }

    @Test
    fun aPickedPhotoIsUploaded() {
        val (_, profile) = openProfile()
        val image = File.createTempFile("picked", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        ImagePicker.pickedImage = image

        profile.btnEditMainInfo.performClick()
        // In edit mode, tapping the photo goes through the image picker, which returns the file
        // set above; the upload follows.
        profile.ivEditWorkerPhoto.performClick()

        // The server's photo starts out empty, so the test polls until it is set and then checks
        // the kept extension.
        await { ClevergigWorkerApi.api.profile().execute().body()!!.worker.photo.isNotEmpty() }
        assertTrue(ClevergigWorkerApi.api.profile().execute().body()!!.worker.photo.endsWith(".png"))
    }

    @Test
    fun aPickedAddressSuggestionIsStoredAndShownAfterReopening() {
        val (activity, profile) = openProfile()
        profile.btnEditContactInfo.performClick()

        profile.etAddress.setText("Keizers")
        // This advances the main looper's clock by 600 ms, so any search delayed after typing can
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        await { profile.adapter.count == 1 }
        // The suggestion carries ", NL", while the stored address below does not: "Keizersgracht
        // 200, Amsterdam, NL" becomes "Keizersgracht 200, Amsterdam".
        assertEquals("Keizersgracht 200, Amsterdam, NL", profile.adapter.getItem(0))

        // Simulates choosing suggestion 0 by calling the listener with null views.
        profile.etAddress.onItemClickListener.onItemClick(null, null, 0, 0L)
        await { profile.tvAddress.text.toString() == "Keizersgracht 200, Amsterdam" }
        activity.finish()

        assertEquals("Keizersgracht 200, Amsterdam", openProfile().second.tvAddress.text.toString())
    }

    @Test
    fun aFailedUpdateShowsTheServersMessage() {
        val (_, profile) = openProfile()

        profile.btnEditMainInfo.performClick()
        // A single space is sent as the first name; the server's refusal message is expected in a
        // dialog.
        profile.etEditFirstName.setText(" ")
        profile.btnSaveMainInfo.performClick()

        await { dialogTexts().any { it.contains("first name can't be blank") } }
    }

    @Test
    fun anAddressShorterThanThreeLettersIsNotSearched() {
        val (_, profile) = openProfile()
        profile.btnEditContactInfo.performClick()

        profile.etAddress.setText("Ke")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The sleep and the idle give any background search time to answer, so an empty adapter
        // means no search ran, not one still pending.
        Thread.sleep(200)
        idle()

        assertEquals(0, profile.adapter.count)
    }

    @Test
    fun sharingOffersTheProfileLinkInAChooser() {
        val (activity, _) = openProfile()

        shadowOf(activity).clickMenuItem(R.id.action_share_profile)

        // The share intent is wrapped in the chooser's EXTRA_INTENT.
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://profiles.example/wendy", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun turningThePublicProfileOffIsStoredButTurningItOnAsksFirst() {
        val (_, profile) = openProfile()

        profile.swPublicProfile.isChecked = false
        // Turning the profile off goes straight to the server, with no dialog.
        await { !ClevergigWorkerApi.api.profile().execute().body()!!.worker.public_profile }

        profile.swPublicProfile.isChecked = true
        idle()
        // Turning it on shows a dialog with the accept button's text, and the server keeps false
        // until that dialog is confirmed.
        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.btPublicProfileAccept)))
        assertFalse(ClevergigWorkerApi.api.profile().execute().body()!!.worker.public_profile)
    }

    @Test
    fun logoutReturnsToTheSplashScreen() {
        val (activity, _) = openProfile()

        shadowOf(activity).clickMenuItem(R.id.action_logout)

        // Logout starts the splash screen, clears the logged-in flag and finishes the main screen.
        assertEquals(SplashScreenActivity::class.java.name, nextStarted().component!!.className)
        assertFalse(Utils.SharedPreferences.isUserLoggedIn)
        assertTrue(activity.isFinishing)
    }
}
