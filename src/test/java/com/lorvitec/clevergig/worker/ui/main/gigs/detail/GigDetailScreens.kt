package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.AppStartTest.Companion.descendants
import com.lorvitec.clevergig.StubServer.await
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.StubServer.nextStarted
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsFragment
import com.lorvitec.clevergig.worker.widget.LoadingDialog
import kotlinx.android.synthetic.main.worker_fragment_gigs.*
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The seed's worker (stubs/server/stubserver/seed.json) logged in against the stub server, the app
 * started from its launcher activity, and a gig opened from a tab of the worker's gig lists.
 */
object GigDetailScreens {
    const val OPEN = 0
    const val ACCEPTED = 2
    const val COMPLETED = 3

    /** Taps the gig's row in the tab of the gig lists and gives the detail screen it opens, loaded. */
    fun openGig(main: WorkerMainActivity, tab: Int, title: String): WorkerGigDetailActivity {
        val gigs = main.supportFragmentManager.fragments.filterIsInstance<WorkerGigsFragment>().single()
        gigs.viewPager.currentItem = tab
        var row: View? = null
        var position = 0
        await {
            // The list lays out only the rows in sight, so it scrolls on until the gig shows.
            val page = (gigs.viewPager.adapter as FragmentPagerAdapter).getItem(tab).view!!
            val list = page.descendants().filterIsInstance<RecyclerView>().first()
            row = list.descendants().firstOrNull { it is TextView && it.text.toString() == title && it.isShown }
            if (row == null && (list.adapter?.itemCount ?: 0) > 0) list.scrollToPosition(position++ % list.adapter!!.itemCount)
            row != null
        }
        rowOf(row!!).performClick()
        val detail = Robolectric.buildActivity(WorkerGigDetailActivity::class.java, nextStarted()).setup().get()
        await { texts(detail).contains(title) && !loading(detail) }
        return detail
    }

    /** The list item that holds the view. */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    /** Whether the activity shows its loading spinner. */
    fun loading(activity: Activity) = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing && activityOf(it.context) == activity }

    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let { activityOf(it) }

    fun texts(activity: Activity): List<String> = AppStartTest.texts(activity.window.decorView)

    /** The last shown dialog of the type, once it shows. */
    inline fun <reified T : Dialog> dialog(): T {
        var shown: T? = null
        await {
            shown = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?
            shown != null
        }
        return shown!!
    }

    /** Taps the time picker's OK with the given time. */
    fun pickTime(hour: Int, minute: Int) {
        val picker = dialog<TimePickerDialog>()
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The message of the alert shown last. */
    fun alertMessage(): String = dialog<AlertDialog>().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Waits until the screen is done loading and shows the text. */
    fun waitForText(activity: Activity, text: String) = await { !loading(activity) && texts(activity).contains(text) }
}
