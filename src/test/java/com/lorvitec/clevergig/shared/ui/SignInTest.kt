/*
 * Exercises the sign-in jobs of the launcher activity against the stub server. These are choosing
 * a method, email login for a worker and a manager, wrong input, password reset, code login with a
 * new password, logout, and relaunch with a stored session. Most tests begin with chooser(), which
 * launches the app and checks that the login fragment fills the splash container. The tests then
 * tap views by id through click, which idles the main looper after each tap. Helpers wait with
 * StubServer.await for a started activity or a shown alert, and startedFrom takes the next started
 * intent off the queue, so each intent is read once.
 */
package com.lorvitec.clevergig.shared.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import com.lorvitec.clevergig.shared.ui.authorize.LoginFragment
import com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenActivity
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.ui.auth.LoginWithCodeFragment
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.other.WorkerSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * The sign-in jobs, from the launcher activity against the stub API server (users from its seed).
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() = StubServer.fresh()

    /**
     * The privacy link only starts a view intent; the code login button then swaps the fragment in
     * the same container.
     */
    @Test
    fun loginChooserOpensCodeLoginAndPrivacyStatement() {
        val activity = chooser()
        click(activity, R.id.tvPrivacyStatementTitleSecond)
        val browse = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://www.service.example/privacy", browse.dataString)

        click(activity, R.id.btnLoginWithCode)
        assertTrue(shown(activity) is LoginWithCodeFragment)
    }

    @Test
    fun workerLogsInWithEmailAndLandsOnWorkerMain() {
        val activity = chooser()
        // After a worker login the chooser finishes itself, and the worker read back from shared
        // preferences is the one that signed in.
        loginWithEmail(activity, "worker@example.com", "worker123")

        assertEquals(WorkerMainActivity::class.java.name, startedFrom(activity).component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(Utils.SharedPreferences.isUserLoggedIn)
        assertEquals("worker@example.com", Utils.SharedPreferences.getWorker().email)
    }

    @Test
    fun managerLogsInWithEmailAndLandsOnManagerMain() {
        val activity = chooser()
        loginWithEmail(activity, "manager@example.com", "manager123")

        assertEquals(ManagerMainActivity::class.java.name, startedFrom(activity).component!!.className)
        // The stored user type is the plural "managers", the same value the seed uses in its
        // user_type field.
        assertEquals("managers", Utils.SharedPreferences.userType)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnTheEmailStep() {
        val activity = chooser()
        loginWithEmail(activity, "worker@example.com", "not-the-password")
        // loginWithEmail returns on either outcome, so this waits for the alert in particular.
        StubServer.await { alertMessage() != null }

        assertEquals("Invalid email or password", alertMessage())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // Failure must leave the form at the email step: email editable, password field gone.
        assertFalse(Utils.SharedPreferences.isUserLoggedIn)
        assertTrue(activity.findViewById<EditText>(R.id.etEmail).isEnabled)
        assertEquals(View.GONE, activity.findViewById<EditText>(R.id.etPassword).visibility)
    }

    @Test
    fun badEmailShowsItsErrorAndKeepsTheEmailStep() {
        val activity = chooser()
        click(activity, R.id.btnLoginWithEmail)
        val etEmail = activity.findViewById<EditText>(R.id.etEmail)
        // A string without "@" keeps Next disabled, so the test submits through the keyboard's
        // Next action, which shows the validation alert instead.
        etEmail.setText("worker.example.com")
        assertFalse(activity.findViewById<View>(R.id.btnNext).isEnabled)
        etEmail.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        idle()

        assertEquals(activity.getString(R.string.errorEmailIncorrect), alertMessage())
        assertEquals(View.GONE, activity.findViewById<EditText>(R.id.etPassword).visibility)
    }

    @Test
    fun helpOnTheEmailLoginOpensTheSupportScreen() {
        val activity = chooser()
        click(activity, R.id.btnLoginWithEmail)
        click(activity, R.id.btnHelp)

        // The support screen is built from the intent the help button started, and its message
        // must match the string resource.
        val support = Robolectric.buildActivity(WorkerSupportActivity::class.java, startedFrom(activity)).setup().get()
        assertEquals(support.getString(R.string.tvSupportMessage), support.findViewById<TextView>(R.id.tvSupportMessage).text.toString())
    }

    @Test
    fun resetRequestShowsTheSuccessText() {
        val fragment = forgotPassword("worker@example.com")
        // Success hides the email field and shows the success title; the server's reply is
        // asynchronous, hence the wait.
        StubServer.await { fragment.requireView().findViewById<View>(R.id.tvResetSuccessTitle).visibility == View.VISIBLE }

        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.etEmail).visibility)
    }

    @Test
    fun resetRequestForAnUnknownEmailShowsTheServersError() {
        // An unknown email gets the server's error, and the form stays editable with no success
        // text.
        val fragment = forgotPassword("nobody@example.com")
        StubServer.await { alertMessage() != null }

        assertEquals("No account with this email address", alertMessage())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.tvResetSuccessTitle).visibility)
        assertTrue(fragment.requireView().findViewById<View>(R.id.etEmail).isEnabled)
    }

    @Test
    fun codeLoginSetsAPasswordAndLandsOnWorkerMain() {
        val activity = chooser()
        loginWithCode(activity, "newpass1", "newpass1")

        assertEquals(WorkerMainActivity::class.java.name, startedFrom(activity).component!!.className)
        assertTrue(Utils.SharedPreferences.isUserLoggedIn)
    }

    @Test
    fun codeLoginWithPasswordsThatDifferShowsTheServersErrorAndAsksAgain() {
        val activity = chooser()
        // The server rejects this pair and no activity starts, so waiting for a start is turned
        // off; otherwise the helper would wait for a start that never comes.
        loginWithCode(activity, "newpass1", "newpass2", waitForStart = false)
        StubServer.await { alertMessage() != null }

        assertEquals("Password confirmation doesn't match Password", alertMessage())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // After the error the confirmation field is hidden again and the first password field is
        // editable, so the user types both anew.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.etNewPasswordConfirmation).visibility)
        assertTrue(activity.findViewById<View>(R.id.etNewPassword).isEnabled)
    }

    @Test
    fun logoutFromTheManagerMenuReturnsToTheLoginChooser() {
        val login = chooser()
        loginWithEmail(login, "manager@example.com", "manager123")
        // The manager screen is built from the intent the login started; idle lets its first
        // loading run before the menu is used.
        val manager = Robolectric.buildActivity(ManagerMainActivity::class.java, startedFrom(login)).setup().get()
        idle()

        shadowOf(manager).clickMenuItem(R.id.action_logout)
        idle()
        val splash = startedFrom(manager)
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        assertFalse(Utils.SharedPreferences.isUserLoggedIn)

        // Relaunching from the intent that logout started must show the login fragment, because
        // the session was cleared.
        val relaunched = Robolectric.buildActivity(SplashScreenActivity::class.java, splash).setup().get()
        idle()
        assertTrue(shown(relaunched) is LoginFragment)
    }

    @Test
    fun relaunchOfALoggedInWorkerSkipsTheLogin() {
        val login = chooser()
        loginWithEmail(login, "worker@example.com", "worker123")
        // Waits until the login has started its next screen, so the session is stored before the
        // relaunch; the intent itself is not used.
        startedFrom(login)

        val splash = AppStartTest.launch() as FragmentActivity
        assertEquals(WorkerMainActivity::class.java.name, startedFrom(splash).component!!.className)
        assertFalse(shown(splash) is LoginFragment)
    }

    @Test
    fun relaunchOfALoggedInManagerOpensManagerMainAfterTheQuote() {
        val login = chooser()
        loginWithEmail(login, "manager@example.com", "manager123")
        startedFrom(login)

        val splash = AppStartTest.launch() as FragmentActivity
        // Right after launch nothing is started for a manager; moving the main looper's clock on
        // by two seconds runs the delayed start to the manager screen.
        idle()
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(ManagerMainActivity::class.java.name, startedFrom(splash).component!!.className)
    }

    /**
     * Shared first step: launch the app, let it settle, and require the login fragment before any
     * interaction.
     */
    private fun chooser(): FragmentActivity {
        val activity = AppStartTest.launch() as FragmentActivity
        idle()
        assertTrue(shown(activity) is LoginFragment)
        return activity
    }

    private fun loginWithEmail(activity: FragmentActivity, email: String, password: String) {
        // Next is pressed twice: first to move from the email step to the password step, then to
        // submit. The wait accepts a started screen or an alert, so success and failure tests both
        // use it.
        click(activity, R.id.btnLoginWithEmail)
        activity.findViewById<EditText>(R.id.etEmail).setText(email)
        assertTrue(activity.findViewById<View>(R.id.btnNext).isEnabled)
        click(activity, R.id.btnNext)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        assertTrue(activity.findViewById<View>(R.id.btnNext).isEnabled)
        click(activity, R.id.btnNext)
        StubServer.await { shadowOf(activity).peekNextStartedActivity() != null || alertMessage() != null }
    }

    /** The code comes from the seed's user without a password; the new password is typed twice. */
    private fun loginWithCode(activity: FragmentActivity, password: String, confirmation: String, waitForStart: Boolean = true) {
        // The Done action on the code field submits the code; the new password field appears only
        // once the server has accepted it. Then the password and its confirmation each go through
        // Next.
        click(activity, R.id.btnLoginWithCode)
        val etCode = activity.findViewById<EditText>(R.id.etCode)
        etCode.setText(seedCodeOfNewWorker())
        etCode.onEditorAction(EditorInfo.IME_ACTION_DONE)
        StubServer.await { activity.findViewById<View>(R.id.etNewPassword).visibility == View.VISIBLE }

        activity.findViewById<EditText>(R.id.etNewPassword).setText(password)
        click(activity, R.id.btnNext)
        activity.findViewById<EditText>(R.id.etNewPasswordConfirmation).setText(confirmation)
        assertTrue(activity.findViewById<View>(R.id.btnNext).isEnabled)
        click(activity, R.id.btnNext)
        if (waitForStart) StubServer.await { shadowOf(activity).peekNextStartedActivity() != null }
    }

    private fun forgotPassword(email: String): Fragment {
        // Goes to the password step and follows the forgot link; the fragment now in the container
        // is the reset form, with its own email field filled again. Next is clicked without
        // idling, and the caller waits for the result.
        val activity = chooser()
        click(activity, R.id.btnLoginWithEmail)
        activity.findViewById<EditText>(R.id.etEmail).setText(email)
        click(activity, R.id.btnNext)
        click(activity, R.id.tvForgotPasswordTitle)
        val fragment = shown(activity)!!
        fragment.requireView().findViewById<EditText>(R.id.etEmail).setText(email)
        val next = fragment.requireView().findViewById<View>(R.id.btnNext)
        assertTrue(next.isEnabled)
        next.performClick()
        return fragment
    }

    private fun seedCodeOfNewWorker(): String {
        // Reads seed.json from the test resources and takes the first worker whose password is
        // empty; first throws if the seed has no such user.
        val seed = JsonParser.parseReader(javaClass.getResourceAsStream("/stubserver/seed.json")!!.reader()).asJsonObject
        return seed.getAsJsonArray("users").map { it.asJsonObject }
            .first { it.get("user_type").asString == "workers" && it.get("password").asString.isEmpty() }
            .get("code").asString
    }

    /**
     * Null when the splash container holds no fragment.
     */
    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.flSplashScreenContainer)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun startedFrom(activity: Activity): Intent {
        // Waits for a start and then removes that intent from the queue, so a second call needs a
        // new start.
        StubServer.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing, which makes it usable
     * as a wait condition.
     */
    private fun alertMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)
        ?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

}
