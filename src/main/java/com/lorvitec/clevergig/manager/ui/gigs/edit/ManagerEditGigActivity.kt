/*
 * Screen for editing an existing gig, acting as the passive ManagerEditGigView of
 * ManagerEditGigPresenter. setUpWidgets sends every tap on a field title to the presenter. The
 * view methods below then open an inline editor, a date or time picker, or a selection activity.
 * Results from those activities come back through onActivityResult to the presenter. The matching
 * show…Selected and show…Entered methods only write the chosen values into the widgets. The update
 * button hands the custom attribute values to updateClick, and gigUpdated sets RESULT_OK and
 * closes the screen.
 */
package com.lorvitec.clevergig.manager.ui.gigs.edit

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.res.ResourcesCompat

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.lorvitec.clevergig.shared.network.models.Worker
import com.wearebrain.ake.view.hideKeyboard
import com.wearebrain.ake.view.showKeyboard

import kotlinx.android.synthetic.main.manager_activity_edit_gig.*

import org.jetbrains.anko.startActivityForResult

class ManagerEditGigActivity : BaseMvpActivity(), ManagerEditGigView {
    companion object {
        /**
         * The gig id travels under "key_id", the same key providePresenter reads. The caller later
         * receives the outcome under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, gigId: Int) {
            activity.startActivityForResult<ManagerEditGigActivity>(
                    requestCode, "key_id" to gigId)
        }
    }

    /**
     * The generated binder assigns this from providePresenter. Because it is lateinit, reading it
     * before binding throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var mPresenter: ManagerEditGigPresenter

    /**
     * If the activity was started without the extra, the presenter gets Gig.UNDEFINED_GIG_ID
     * instead of a real id.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerEditGigPresenter =
            ManagerEditGigPresenter(intent.getIntExtra("key_id", Gig.UNDEFINED_GIG_ID))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setUpToolbar and setUpWidgets run, because the
        // synthetic view properties look their views up in it.
        setContentView(R.layout.manager_activity_edit_gig)
        setUpToolbar()
        setUpWidgets()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_gray)

        // The same semibold font and gray color are used for the collapsed and expanded title. The
        // !! throws if the font resource cannot be loaded.
        collapsingToolbarLayout.setCollapsedTitleTypeface(
                ResourcesCompat.getFont(
                        this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))

        collapsingToolbarLayout.setExpandedTitleTypeface(
                ResourcesCompat.getFont(
                        this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    private fun setUpWidgets() {
        tvEnterGigNameTitle.setOnClickListener {
            mPresenter.showEnterGigName()
        }
        // setRawInputType sets the text class without the single-line handling that setInputType
        // would apply, so the field can keep its layout while the keyboard shows a Done key.
        etGigName.imeOptions = EditorInfo.IME_ACTION_DONE
        etGigName.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Only the Done action submits the current text; returning true consumes it. Every other
        // action returns false and gets the default handling.
        etGigName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigNameEntered(etGigName.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // While a finger is down, the parent is told not to intercept touches, so a scrolling
        // container does not steal drags meant for this field. ACTION_MASK strips the
        // pointer-index bits before the ACTION_UP check. Returning false keeps normal EditText
        // touch handling, such as cursor placement and focus.
        etGigName.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        tvSelectLocationTitle.setOnClickListener {
            mPresenter.showSelectGigLocation()
        }

        tvDateTitle.setOnClickListener {
            mPresenter.showSelectGigDate()
        }

        tvTimeFromTitle.setOnClickListener {
            mPresenter.showSelectGigTimeFrom()
        }

        tvTimeToTitle.setOnClickListener {
            mPresenter.showSelectGigTimeTo()
        }

        tvSelectRoleTitle.setOnClickListener {
            mPresenter.showSelectGigRole()
        }

        tvInviteWorkersTitle.setOnClickListener {
            mPresenter.showSelectGigWorkers()
        }

        tvGigDescriptionTitle.setOnClickListener {
            mPresenter.showEnterGigDescription()
        }
        // The description editor is wired like the gig name editor: a Done key that submits the
        // text through gigDescriptionEntered.
        etGigDescription.imeOptions = EditorInfo.IME_ACTION_DONE
        etGigDescription.setRawInputType(InputType.TYPE_CLASS_TEXT)
        etGigDescription.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigDescriptionEntered(etGigDescription.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Same parent-intercept handling as the gig name field.
        etGigDescription.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        tvGigHiddenDescriptionTitle.setOnClickListener {
            mPresenter.showEnterGigHiddenDescription()
        }
        // The hidden description editor uses the same Done-key setup, submitting through
        // gigHiddenDescriptionEntered.
        etGigHiddenDescription.imeOptions = EditorInfo.IME_ACTION_DONE
        etGigHiddenDescription.setRawInputType(InputType.TYPE_CLASS_TEXT)
        etGigHiddenDescription.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigHiddenDescriptionEntered(etGigHiddenDescription.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Same parent-intercept handling as the gig name field.
        etGigHiddenDescription.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        tvAcceptGigUntilTitle.setOnClickListener {
            mPresenter.showGigAcceptUntil()
        }

        llUpdate.setOnClickListener {
            // The attribute values are read at click time, so the presenter gets whatever the
            // custom attributes view holds at that moment.
            mPresenter.updateClick(customAttributes.getCustomGigCreateAttributes())
        }

        // Any attribute edit reveals the update button directly, without going through the
        // presenter. Only showUpdateView can hide it again.
        customAttributes.setOnChangedListener {
            llUpdate.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon finishes without calling setResult, so the caller receives
        // RESULT_CANCELED. The event is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded. The presenter matches requestCode against the codes it gave
        // to the showSelect… calls.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showEnterGigName() {
        // The title goes back to its prompt text while the editor is open. The cursor is placed at
        // the end of the existing text before the keyboard appears.
        tvEnterGigNameTitle.setText(R.string.tvCreateGigEnterGigNameTitle)

        etGigName.visibility = View.VISIBLE
        etGigName.requestFocus()
        etGigName.setSelection(etGigName.text.length)
        etGigName.showKeyboard()
    }

    override fun showGigTitleEntered(gigName: String?) {
        // The title and the editor are both set to the entered name, and a null name shows as
        // empty text. The editor is then collapsed and the keyboard hidden.
        tvEnterGigNameTitle.text = gigName

        etGigName.setText(gigName)
        etGigName.clearFocus()

        etGigName.visibility = View.GONE
        etGigName.hideKeyboard()
    }

    override fun showGigOrganizationSelected(selectedOrganizationTitle: String) {
        tvSelectOrganizationTitle.text = selectedOrganizationTitle
    }

    override fun showSelectGigLocation(
            requestCode: Int,
            selectedOrganizationIds: IntArray,
            selectedLocationsIds: IntArray
    ) {
        ManagerSelectLocationActivity.start(
                this, requestCode,
                selectedOrganizationIds, selectedLocationsIds)
    }

    override fun showGigLocationSelected(locationAddress: String) {
        tvSelectLocationTitle.text = locationAddress
    }

    /**
     * DatePickerDialog months are zero-based, and the callback passes them on unchanged. For
     * example, picking 5 March reaches gigDateSelected as (year, 2, 5).
     */
    override fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(
                this, R.style.DatePickerDialogTheme,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    mPresenter.gigDateSelected(year, month, dayOfMonth)
                },
                currentYear, currentMonth, currentDayOfMonth).show()
    }

    override fun showGigDateSelected(gigDate: String) {
        tvDateTitle.text = gigDate
    }

    /**
     * The picker opens at the hour and minute the presenter supplies. gigTimeFromSelected receives
     * hourOfDay in 0–23 whatever the is24HourView setting.
     */
    override fun showSelectGigTimeFrom(
            currentHourOfDay: Int,
            currentMinute: Int,
            is24HourView: Boolean
    ) {
        TimePickerDialog(
                this, R.style.TimePickerDialogTheme,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    mPresenter.gigTimeFromSelected(hourOfDay, minute)
                },
                currentHourOfDay, currentMinute, is24HourView).show()
    }

    override fun showGigTimeFromSelected(timeFrom: String) {
        tvTimeFromTitle.text = timeFrom
    }

    /**
     * Works like the start-time picker, but the chosen time goes to gigTimeToSelected.
     */
    override fun showSelectGigTimeTo(currentHourOfDay: Int, currentMinute: Int, is24HourView: Boolean) {
        TimePickerDialog(
                this, R.style.TimePickerDialogTheme,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    mPresenter.gigTimeToSelected(hourOfDay, minute)
                },
                currentHourOfDay, currentMinute, is24HourView).show()
    }

    override fun showGigTimeToSelected(timeTo: String) {
        tvTimeToTitle.text = timeTo
    }

    override fun showSelectGigRole(
            requestCode: Int,
            selectedOrganizationIds: IntArray,
            selectedRolesIds: IntArray,
            selectedRoleCount: Int?
    ) {
        ManagerSelectRoleActivity.start(
                this, requestCode,
                selectedOrganizationIds,
                selectedRolesIds,
                selectedRoleCount)
    }

    override fun showGigRoleSelected(roleTitle: String?, count: Int) {
        // The plural resource chooses its form by count and formats roleTitle and count into it.
        // For example, count 1 and count 3 can pick different wordings.
        tvSelectRoleTitle.text = resources.getQuantityString(
                R.plurals.tvCreateGigRoleCount,
                count,
                roleTitle,
                count)
    }

    override fun showSelectGigWorkers(
            requestCode: Int,
            selectedOrganizationId: Int,
            selectedRoleIds: IntArray,
            date: String,
            startAt: String,
            finishAt: String,
            nightDate: String?,
            nightStartAt: String?,
            nightFinishAt: String?,
            night: Boolean,
            selectedWorkersIds: IntArray?,
            gigId: Int
    ) {
        // All arguments are passed through unchanged. The night fields may be null when the
        // presenter has no night values.
        ManagerSelectWorkersActivity.start(
                this, requestCode,
                selectedOrganizationId,
                selectedRoleIds,
                date, startAt, finishAt, nightDate, nightStartAt, nightFinishAt, night,
                selectedWorkersIds,
                gigId
        )
    }

    override fun showGigSelectedWorkers(selectedWorkers: List<SelectedWorker>?) {
        // A null or empty list leaves workersView exactly as it was. Only showGigWorkersCleared
        // empties and hides it.
        if (!selectedWorkers.isNullOrEmpty()) {
            workersView.clear()
            workersView.setSelectedWorkers(selectedWorkers)
            workersView.visibility = View.VISIBLE
        }
    }

    override fun showGigAcceptedWorkers(selectedWorkers: List<Worker>?) {
        // Works like showGigSelectedWorkers but fills the view with accepted Worker objects
        // through setWorkers.
        if (!selectedWorkers.isNullOrEmpty()) {
            workersView.clear()
            workersView.setWorkers(selectedWorkers)
            workersView.visibility = View.VISIBLE
        }
    }

    override fun showGigWorkersCleared() {
        workersView.clear()
        workersView.visibility = View.GONE
    }

    override fun showEnterGigDescription() {
        // Same open-editor sequence as showEnterGigName, applied to the description field.
        tvGigDescriptionTitle.setText(R.string.tvCreateGigDescriptionTitle)

        etGigDescription.visibility = View.VISIBLE
        etGigDescription.requestFocus()
        etGigDescription.setSelection(etGigDescription.text.length)
        etGigDescription.showKeyboard()
    }

    override fun showGigDescriptionEntered(gigDescription: String) {
        // Same close-editor sequence as showGigTitleEntered, applied to the description.
        tvGigDescriptionTitle.text = gigDescription

        etGigDescription.setText(gigDescription)
        etGigDescription.clearFocus()

        etGigDescription.visibility = View.GONE
        etGigDescription.hideKeyboard()
    }

    override fun showEnterGigHiddenDescription() {
        tvGigHiddenDescriptionTitle.setText(R.string.tvCreateGigHiddenDescriptionTitle)

        etGigHiddenDescription.visibility = View.VISIBLE
        // Unlike the other editors, the cursor is moved to the end before focus is requested.
        etGigHiddenDescription.setSelection(etGigHiddenDescription.text.length)
        etGigHiddenDescription.requestFocus()

        etGigHiddenDescription.showKeyboard()
    }

    override fun showGigHiddenDescriptionEntered(gigHiddenDescription: String) {
        // Same close-editor sequence as showGigTitleEntered, applied to the hidden description.
        tvGigHiddenDescriptionTitle.text = gigHiddenDescription

        etGigHiddenDescription.setText(gigHiddenDescription)
        etGigHiddenDescription.clearFocus()

        etGigHiddenDescription.visibility = View.GONE
        etGigHiddenDescription.hideKeyboard()
    }

    override fun showSelectGigExpireDueDate(
            currentYear: Int,
            currentMonth: Int,
            currentDayOfMonth: Int,
            currentHourOfDay: Int,
            currentMinute: Int,
            is24HourView: Boolean
    ) {
        // The time picker opens only from the date callback. gigExpireDueDateSelected fires once
        // both are confirmed, with a zero-based month, so dismissing the time picker sends
        // nothing. The time picker starts at the presenter's current time, not at the chosen date.
        DatePickerDialog(
                this, R.style.DatePickerDialogTheme,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    TimePickerDialog(
                            this, R.style.TimePickerDialogTheme,
                            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                                mPresenter.gigExpireDueDateSelected(
                                        year, month, dayOfMonth,
                                        hourOfDay, minute
                                )
                            },
                            currentHourOfDay, currentMinute, is24HourView).show()
                },
                currentYear, currentMonth, currentDayOfMonth).show()
    }

    override fun showGigExpireDueDateSelected(expireDueDate: String) {
        tvAcceptGigUntilTitle.text = expireDueDate
    }

    override fun showUpdateView(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        llUpdate.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun gigUpdated() {
        // RESULT_OK tells the activity that called start that the gig was changed before this
        // screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCustomAttributes(customAttributesList: List<CustomAttribute>?) {
        // The card is made visible and the attribute definitions are loaded. fillCustomAttributes
        // can then put the gig's values into them.
        cvCustomAttributes.visibility = View.VISIBLE
        customAttributes.setCustomAttributes(customAttributesList!!)
    }

    override fun fillCustomAttributes(customAttributesList: List<CustomGigAttribute>) {
        // Passes the gig's attribute values to the custom attributes view.
        customAttributes.setCustomGigAttributes(customAttributesList)
    }
}
