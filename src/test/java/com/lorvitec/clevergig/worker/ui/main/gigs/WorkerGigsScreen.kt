package com.lorvitec.clevergig.worker.ui.main.gigs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerApp
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the worker's main screen from the app's start: a worker session made against the stub
 * server as the login screen makes it, then the launcher activity, which routes to the main screen.
 */
object WorkerGigsScreen {

    fun loginAsWorkerAndStart(): WorkerMainActivity {
        StubServer.fresh()
        val main = WorkerApp.start()
        waitFor { tab<Fragment>(main, 0)?.view?.let { recycler(it) } }
        StubServer.settle()
        return main
    }

    /** The value once block gives a non-null (and not false) one, waiting as StubServer.await does. */
    fun <T : Any> waitFor(block: () -> T?): T {
        var value: T? = null
        StubServer.await { value = block(); value != null && value != false }
        return value!!
    }

    fun gigsFragment(main: FragmentActivity): WorkerGigsFragment =
        main.supportFragmentManager.fragments.filterIsInstance<WorkerGigsFragment>().first()

    /** The gigs tab at the pager position (0 open, 1 applied, 2 accepted, 3 completed). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> tab(main: FragmentActivity, position: Int): T? =
        (gigsFragment(main).view?.findViewById<androidx.viewpager.widget.ViewPager>(com.lorvitec.clevergig.R.id.viewPager)
            ?.adapter as? WorkerGigPagerAdapter)?.getItem(position) as T?

    fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { recycler(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** The texts the list of a tab shows. */
    fun shown(main: FragmentActivity, position: Int): List<String> {
        val list = recycler(tab<Fragment>(main, position)!!.requireView())!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return AppStartTest.texts(list)
    }

    /** The row of the tab's list that shows the title. */
    fun row(main: FragmentActivity, position: Int, title: String): View {
        shown(main, position)
        val list = recycler(tab<Fragment>(main, position)!!.requireView())!!
        return (0 until list.childCount).map { list.getChildAt(it) }.first { title in AppStartTest.texts(it) }
    }

    /** Clicks the view of the dialog shown last. */
    fun clickInLatestDialog(id: Int) {
        ShadowDialog.getLatestDialog()!!.findViewById<View>(id).performClick()
        StubServer.settle()
    }

    /** The shown alert's message, after which its button is pressed. */
    fun answerAlert(button: Int): String {
        val alert = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        alert.getButton(button).performClick()
        StubServer.settle()
        return message
    }

    /** Builds and shows the activity that the given one started for a result. */
    fun <T : Activity> startedForResult(from: Activity, type: Class<T>): Pair<Intent, T> {
        val started = waitFor { shadowOf(from).nextStartedActivityForResult }
        assertEquals(type.name, started.intent.component!!.className)
        return started.intent to Robolectric.buildActivity(type, started.intent).setup().get()
    }

    /** Hands the finished activity's result back to the one that started it. */
    fun returnResult(from: Activity, request: Intent, finished: Activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(finished).resultCode)
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(finished).resultIntent)
        StubServer.settle()
    }
}
