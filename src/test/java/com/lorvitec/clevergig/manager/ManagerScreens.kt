package com.lorvitec.clevergig.manager

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.AppStartTest
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.StubServer
import com.lorvitec.clevergig.StubServer.idle
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.fakes.RoboMenuItem

/** Drives the manager screens as a user does, against the stub API server. */
object ManagerScreens {

    /** Starts the app from its launcher activity and logs in with email and password. */
    fun logIn(email: String, password: String): ManagerMainActivity {
        val splash = AppStartTest.launch()
        idle()
        splash.findViewById<View>(R.id.btnLoginWithEmail).performClick()
        idle()
        splash.findViewById<EditText>(R.id.etEmail).setText(email)
        splash.findViewById<View>(R.id.btnNext).performClick()
        splash.findViewById<EditText>(R.id.etPassword).setText(password)
        splash.findViewById<View>(R.id.btnNext).performClick()
        val next = StubServer.nextStarted()
        assertEquals(ManagerMainActivity::class.java.name, next.component!!.className)
        return open(ManagerMainActivity::class.java, next)
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the screen [caller] started for a result, lets [use] act on it, and hands its result back. */
    fun <T : Activity> forResult(caller: Activity, type: Class<T>, use: (T) -> Unit): T {
        val intent = StubServer.nextStarted()
        assertEquals(type.name, intent.component!!.className)
        val screen = open(type, intent)
        use(screen)
        StubServer.await { screen.isFinishing }
        val shadow = shadowOf(screen)
        shadowOf(caller).receiveResult(intent, shadow.resultCode, shadow.resultIntent)
        idle()
        return screen
    }

    fun menu(activity: Activity, id: Int) {
        activity.onOptionsItemSelected(RoboMenuItem(id))
        idle()
    }

    /** The menu item of the fragment shown in the main screen's container. */
    fun fragmentMenu(activity: FragmentActivity, id: Int) {
        activity.supportFragmentManager.findFragmentById(R.id.flContainer)!!.onOptionsItemSelected(RoboMenuItem(id))
        idle()
    }

    /** The rows of the first list on the screen, laid out in full. */
    fun rows(root: View): List<View> {
        val list = find(root) { it is RecyclerView } as RecyclerView
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 20_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rowTexts(root: View): List<String> = rows(root).map { AppStartTest.texts(it).joinToString(" | ") }

    fun clickRow(root: View, text: String) {
        val row = rows(root).firstOrNull { AppStartTest.texts(it).any { t -> t.contains(text) } }
        assertNotNull("no row shows '$text'", row)
        row!!.performClick()
        idle()
    }

    fun texts(activity: Activity): List<String> = AppStartTest.texts(activity.window.decorView)

    fun texts(view: View): List<String> = AppStartTest.texts(view)

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = AppStartTest.texts(dialog()!!.window!!.decorView)

    /** Presses a button of the alert shown last. */
    fun pressAlert(which: Int) {
        (dialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /** Sets a date (month from 0) in the shown date picker and confirms it. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val picker = dialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun pickTime(hour: Int) {
        val picker = dialog() as TimePickerDialog
        picker.updateTime(hour, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Dismisses an error shown as an alert and returns its message. */
    fun alertMessage(): String {
        val alert = dialog() as AlertDialog
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return message
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }
}
