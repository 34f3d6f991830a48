package com.lorvitec.clevergig

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvitec.clevergig.shared.ui.authorize.LoginFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: the launcher activity of the manifest, run against the stub API server. It
 * prints what the screen shows, so `-Dtest=AppStartTest` is also the command that starts the app.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() = StubServer.fresh()

    @Test
    fun launcherShowsAQuoteThenTheLoginChooser() {
        val activity = launch()
        println("Splash: " + texts(activity.window.decorView).joinToString(" | "))
        shadowOf(Looper.getMainLooper()).idle()
        println("Then: " + texts(activity.window.decorView).joinToString(" | "))

        val shown = (activity as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.flSplashScreenContainer)
        assertTrue(shown is LoginFragment)
    }

    companion object {
        /** Starts the activity that the manifest's MAIN/LAUNCHER intent names, as a launcher does. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        }

        /** The texts of the shown TextViews (buttons too), in screen order. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
