package com.lorvitec.clevergig.worker.ui.main.profile

import android.app.Dialog
import androidx.fragment.app.Fragment
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import kotlinx.android.synthetic.main.worker_activity_main.*
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The seed's worker (stubs/server/stubserver/seed.json), signed in against the stub server, and
 * the app started from its launcher activity.
 */
object WorkerApp {
    const val EMAIL = "worker@example.com"
    const val PASSWORD = "worker123"

    /** Logs in, starts the launcher activity and follows it to WorkerMainActivity. */
    fun start(): WorkerMainActivity {
        if (!Utils.SharedPreferences.isUserLoggedIn) StubServer.signIn(EMAIL, PASSWORD)
        AppStartTest.launch()
        val main = StubServer.nextStarted()
        return Robolectric.buildActivity(WorkerMainActivity::class.java, main).setup().get()
    }

    /** Taps a bottom navigation item and gives back the tab's fragment. */
    inline fun <reified T : Fragment> openTab(activity: WorkerMainActivity, itemId: Int): T {
        activity.navigation.selectedItemId = itemId
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** The texts of the dialogs on screen (an error's message among them). */
    fun dialogTexts(): List<String> = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
        .flatMap { dialog -> dialog.window?.decorView?.let { AppStartTest.texts(it) } ?: emptyList() }
}
