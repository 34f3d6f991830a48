package com.lorvitec.clevergig

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.shared.ui.authorize.LoginFragment
import com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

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
        val controller = launcher().create()
        val activity = controller.get() as FragmentActivity
        var quote = emptyList<String>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                if (f is SplashScreenFragment) quote = texts(f.requireView())
            }
        }, false)
        controller.start().postCreate(null).resume().visible()
        idle()
        println("Splash: " + quote.joinToString(" | "))
        println("Then: " + texts(activity.window.decorView).joinToString(" | "))

        val titles = activity.resources.getStringArray(R.array.splashScreenMessageTitles)
        assertTrue(quote.isNotEmpty() && quote[0] in titles)
        val shown = activity.supportFragmentManager.findFragmentById(R.id.flSplashScreenContainer)
        assertTrue(shown is LoginFragment)
    }

    companion object {
        /** The activity that the manifest's MAIN/LAUNCHER intent names, started as a launcher does. */
        fun launcher(): ActivityController<Activity> {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Starts the launcher activity and lets the main looper run. */
        fun launch(): Activity = launcher().setup().get().also { idle() }

        /** Waits for the app to start an activity, then starts it as the system would. */
        fun next(): Activity {
            val intent = StubServer.nextStarted()
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** The texts of the shown TextViews (buttons too), in screen order. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The view and every view under it. */
        fun View.descendants(): List<View> =
            listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).descendants() } else emptyList()
    }
}
