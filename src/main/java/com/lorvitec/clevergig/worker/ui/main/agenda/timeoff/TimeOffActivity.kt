/*
 * Screen for creating or editing one time-off entry, acting as the passive view of
 * TimeOffPresenter. The date, and for edits an id, arrive as intent extras and go straight into
 * the presenter's constructor. Every user action is forwarded to the presenter: switches, repeat
 * toggles, weekday buttons, time fields, reason text, and add, update or delete. The presenter
 * calls back the TimeOffView methods here to fill fields, open time pickers and confirmation
 * dialogs, or finish with RESULT_OK. Optional brand colours from shared preferences tint the
 * toolbar, status bar and controls before the listeners are attached.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.timeoff

import android.app.Activity
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.wearebrain.ake.view.setGone
import com.wearebrain.ake.view.setVisible
import java.security.InvalidParameterException
import java.util.Calendar
import kotlinx.android.synthetic.main.worker_activity_time_off.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.internals.AnkoInternals

class TimeOffActivity : BaseMvpActivity(), TimeOffView {

    companion object {
        private const val KEY_DATE = "key_date"
        private const val KEY_ID = "key_id"

        /**
         * Opens the screen for a new entry on the given date; the result returns to the fragment's
         * onActivityResult under requestCode.
         */
        fun start(fragment: Fragment, requestCode: Int, date: String) =
            fragment.startActivityForResult(
                AnkoInternals.createIntent(
                    fragment.requireActivity(),
                    TimeOffActivity::class.java,
                    arrayOf(KEY_DATE to date)
                ),
                requestCode
            )

        /**
         * Same as above, but also passes the id of an existing entry, which the presenter receives
         * alongside the date.
         */
        fun start(fragment: Fragment, requestCode: Int, date: String, id: Long) =
            fragment.startActivityForResult(
                AnkoInternals.createIntent(
                    fragment.requireActivity(),
                    TimeOffActivity::class.java,
                    arrayOf(
                        KEY_DATE to date,
                        KEY_ID to id
                    )
                ),
                requestCode
            )
    }

    /**
     * Nullable and a plain JVM field, so the MVP binder can assign it from outside; every call
     * below uses ?. for that reason.
     */
    @InjectPresenter
    @JvmField
    var presenter: TimeOffPresenter? = null

    /**
     * Arguments evaluate in order, so a missing date throws before the id is read. When started
     * without an id, the extras still exist, so getLong returns 0 rather than null.
     */
    @ProvidePresenter
    fun providePresenter(): TimeOffPresenter =
        TimeOffPresenter(
            intent?.extras?.getString(KEY_DATE)
                ?: throw InvalidParameterException("Date can't be null"),
            intent?.extras?.getLong(KEY_ID)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_time_off)
        // Listeners are attached only after the layout is inflated, because the synthetic view
        // references need the content view.
        setUpViews()
    }

    @Suppress("MagicNumber")
    private fun setUpViews() {
        // Brand tinting applies only when enabled; otherwise the layout's own colours stay.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            btnDelete.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
            toolbar.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))

            // The status bar takes a darker shade of the same brand colour used for the toolbar.
            window.statusBarColor =
                ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12)

            // Checked thumbs take the brand colour and unchecked ones light gray. The first
            // matching state set wins, so the checked entry must come first.
            val unchecked = Color.LTGRAY
            val colorStates: ColorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                    unchecked
                )
            )

            switchAllDay.thumbDrawable.setTintList(colorStates)
            switchRepeat.thumbDrawable.setTintList(colorStates)

            // Tracks use a lighter brand shade when checked and plain gray otherwise.
            val unchecked2 = Color.GRAY
            val colorStates2: ColorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    ColorUtils.lighten(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 24),
                    unchecked2
                )
            )

            switchAllDay.trackDrawable.setTintList(colorStates2)
            switchRepeat.trackDrawable.setTintList(colorStates2)

            // The empty state array matches any state, so it acts as the fallback and must stay
            // last; unchecked toggle buttons become transparent.
            val states = arrayOf<IntArray>(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            )

            val colors = intArrayOf(
                Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                Color.TRANSPARENT
            )

            val myList = ColorStateList(states, colors)

            toggleBtnSelectDay.setBackgroundTintList(myList)
            toggleBtnEveryDay.setBackgroundTintList(myList)

            toggleBtnMo.setBackgroundTintList(myList)
            toggleBtnTu.setBackgroundTintList(myList)
            toggleBtnWe.setBackgroundTintList(myList)
            toggleBtnTh.setBackgroundTintList(myList)
            toggleBtnFr.setBackgroundTintList(myList)
            toggleBtnSa.setBackgroundTintList(myList)
            toggleBtnSu.setBackgroundTintList(myList)
        }

        // Cancel closes without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        tvCancelTitle.setOnClickListener { finish() }

        // Initial add action; showAsUpdate later replaces this listener when editing.
        tvAddTitle.setOnClickListener {
            presenter?.onAddClick()
        }

        etStart.setOnClickListener { presenter?.onStartClick() }

        etEnd.setOnClickListener { presenter?.onEndClick() }

        // All-day hides the start/end time card, and the presenter is told after the visibility
        // change.
        switchAllDay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cardViewRepeatTime.setGone()
            } else {
                cardViewRepeatTime.setVisible()
            }
            presenter?.allDayStatusChanged(isChecked)
        }

        // Turning repeat on defaults to every day; turning it off clears both repeat modes and
        // hides their details. Setting these toggles fires their own listeners below, which also
        // report to the presenter.
        switchRepeat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTypeContainer.setVisible()
                toggleBtnEveryDay.isChecked = true
                placeholder.setVisible()
            } else {
                repeatTypeContainer.setGone()
                toggleBtnEveryDay.isChecked = false
                toggleBtnSelectDay.isChecked = false
                tvRepeatEveryDayDescription.setGone()
                repeatWeekdaysContainer.setGone()
                placeholder.setGone()
            }
            presenter?.repeatStatusChanged(isChecked)
        }

        // The two repeat-mode toggles work as a pair: checking one unchecks the other, and
        // unchecking one checks the other. A listener fires only on an actual state change, so the
        // mutual updates settle after one round instead of looping.
        toggleBtnEveryDay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                toggleBtnSelectDay.isChecked = false
                repeatWeekdaysContainer.setGone()
                tvRepeatEveryDayDescription.setVisible()
            } else {
                toggleBtnSelectDay.isChecked = true
            }
            presenter?.repeatEveryDayStatusChanged(isChecked)
        }

        toggleBtnSelectDay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                toggleBtnEveryDay.isChecked = false
                repeatWeekdaysContainer.setVisible()
                tvRepeatEveryDayDescription.setGone()
            } else {
                toggleBtnEveryDay.isChecked = true
            }
            presenter?.repeatAtSelectedDaysStatusChanged(isChecked)
        }

        // Each weekday button reports its java.util.Calendar day constant with the new checked
        // state; for example, Calendar.MONDAY is 2.
        toggleBtnMo.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.MONDAY, isChecked)
        }

        toggleBtnTu.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.TUESDAY, isChecked)
        }

        toggleBtnWe.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.WEDNESDAY, isChecked)
        }

        toggleBtnTh.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.THURSDAY, isChecked)
        }

        toggleBtnFr.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.FRIDAY, isChecked)
        }

        toggleBtnSa.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.SATURDAY, isChecked)
        }

        toggleBtnSu.setOnCheckedChangeListener { _, isChecked ->
            presenter?.selectedDayStatusChanged(Calendar.SUNDAY, isChecked)
        }

        btnDelete.setOnClickListener { presenter?.deleteTimeOffClicked() }

        // Only afterTextChanged is used. It forwards the full text on every edit, including text
        // set by showTimeOff.
        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    presenter?.updateReason(it)
                }
            }
        })
    }

    override fun showDate(date: String) {
        tvDate.text = date
    }

    /**
     * Switches the screen to edit mode: the title button now starts the update flow instead of
     * add, and delete becomes visible.
     */
    override fun showAsUpdate() {
        tvAddTitle.setText(R.string.tvTimeOffUpdateTitle)
        tvAddTitle.setOnClickListener { presenter?.updateTimeOffClicked() }
        btnDelete.setVisible()
    }

    override fun showTimeOff(
        allDay: Boolean,
        startAt: String,
        endAt: String,
        recurrent: Boolean,
        recurrentEveryDay: Boolean,
        recurrentSelectedDays: Boolean,
        monday: Boolean,
        tuesday: Boolean,
        wednesday: Boolean,
        thursday: Boolean,
        friday: Boolean,
        saturday: Boolean,
        sunday: Boolean,
        reason: String?
    ) {
        // Fills the form from an existing entry. Setting switches and toggles runs their
        // listeners, so visibility and presenter state follow as if the user had tapped them.
        switchAllDay.isChecked = allDay
        // Times are written only for timed entries; for all-day entries the fields keep whatever
        // they held.
        if (!allDay) {
            etStart.setText(startAt)
            etEnd.setText(endAt)
        }
        // Repeat is set before the mode toggles because checking it forces every-day on; the
        // stored mode set next then overrides that.
        switchRepeat.isChecked = recurrent
        toggleBtnEveryDay.isChecked = recurrentEveryDay
        toggleBtnSelectDay.isChecked = recurrentSelectedDays
        // Weekday buttons are restored only in selected-days mode.
        if (recurrentSelectedDays) {
            toggleBtnMo.isChecked = monday
            toggleBtnTu.isChecked = tuesday
            toggleBtnWe.isChecked = wednesday
            toggleBtnTh.isChecked = thursday
            toggleBtnFr.isChecked = friday
            toggleBtnSa.isChecked = saturday
            toggleBtnSu.isChecked = sunday
        }
        etReason.setText(reason)
    }

    /**
     * Opens a picker seeded with the presenter's hour, minute and 24-hour flag. The chosen time
     * goes back to the presenter, and the field changes only through showStartAt.
     */
    override fun showStartAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean) {
        val timeSetListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                presenter?.startTimeSelected(hourOfDay, minute)
            }
        TimePickerDialog(
            this,
            R.style.TimePickerDialogTheme,
            timeSetListener,
            hour,
            minute,
            is24HourView
        ).show()
    }

    override fun showStartAt(startAt: String) {
        etStart.setText(startAt)
    }

    /**
     * Mirror of the start picker for the end time, reporting through endTimeSelected.
     */
    override fun showEndAtTimePicker(hour: Int, minute: Int, is24HourView: Boolean) {
        val timeSetListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                presenter?.endTimeSelected(hourOfDay, minute)
            }
        TimePickerDialog(
            this,
            R.style.TimePickerDialogTheme,
            timeSetListener,
            hour,
            minute,
            is24HourView
        ).show()
    }

    override fun showEndAt(endAt: String) {
        etEnd.setText(endAt)
    }

    /**
     * RESULT_OK lets the calling fragment tell a completed save from a cancel.
     */
    override fun timeOffAdded() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The button labelled with tvTimeOffDeleteDialogAll passes true, and the one labelled with
     * tvTimeOffDeleteDialogThis passes false.
     */
    override fun showDeleteDialog() {
        alert(Appcompat) {
            titleResource = R.string.tvTimeOffDeleteDialogTitle
            messageResource = R.string.tvTimeOffDeleteDialogDescription
            positiveButton(R.string.tvTimeOffDeleteDialogAll) {
                presenter?.deleteTimeOff(true)
            }
            negativeButton(R.string.tvTimeOffDeleteDialogThis) {
                presenter?.deleteTimeOff(false)
            }
        }.show()
    }

    /**
     * Same two-way choice for updates, except the single-occurrence button passes null instead of
     * false.
     */
    override fun showUpdateDialog() {
        alert(Appcompat) {
            titleResource = R.string.tvTimeOffUpdateDialogTitle
            messageResource = R.string.tvTimeOffUpdateDialogDescription
            positiveButton(R.string.tvTimeOffUpdateDialogAll) {
                presenter?.updateTimeOff(true)
            }
            negativeButton(R.string.tvTimeOffUpdateDialogThis) {
                presenter?.updateTimeOff(null)
            }
        }.show()
    }
}
