/*
 * Drives the form screen where a manager builds a gig, as a passive view for
 * ManagerCreateGigPresenter. Each row's click is forwarded to the presenter, which calls back one
 * of the show methods to open an inline editor, a date or time picker, or a selection activity for
 * organization, location, role or workers. Results from those activities come back through
 * onActivityResult to the presenter, which then calls the matching show...Selected method to write
 * the chosen value into the row title. Save and publish pass the custom attribute values to the
 * presenter, which answers with a confirmation dialog; confirming it leads to gigCreated, which
 * returns RESULT_OK to the caller.
 */
package com.lorvitec.clevergig.manager.ui.gigs.create

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity
import com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity
import com.lorvitec.clevergig.manager.widget.PublishGigDialog
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.SelectedWorker
import com.wearebrain.ake.view.hideKeyboard
import com.wearebrain.ake.view.showKeyboard
import kotlinx.android.synthetic.main.manager_activity_create_gig.*
import org.jetbrains.anko.intentFor

class ManagerCreateGigActivity : BaseMvpActivity(), ManagerCreateGigView {
    /**
     * Puts the organization and location rows back to their prompt strings; the presenter decides
     * when to call this.
     */
    override fun clearDataDependsOnOrganization() {
        tvSelectOrganizationTitle.text = getString(R.string.tvCreateGigSelectOrganizationTitle)
        tvSelectLocationTitle.text = getString(R.string.tvCreateGigSelectLocationTitle)
    }

    /**
     * Empties the worker list and hides it, the same steps as showGigWorkersCleared.
     */
    override fun clearDataDependsOnRole() {
        workersView.clear()
        workersView.visibility = View.GONE
    }

    /**
     * Assigned by the generated binder's bind method before use; it is lateinit, so touching it
     * earlier throws.
     */
    @InjectPresenter
    lateinit var mPresenter: ManagerCreateGigPresenter

    companion object {
        /**
         * Starts through the fragment, so the RESULT_OK set in gigCreated reaches that fragment's
         * onActivityResult under the given requestCode.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            val intent = fragment.requireActivity().intentFor<ManagerCreateGigActivity>()
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setUpToolbar and setUpWidgets, because the synthetic view properties
        // they use look their views up in this layout.
        setContentView(R.layout.manager_activity_create_gig)

        setUpToolbar()

        setUpWidgets()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)

        // The home button shows a close icon, and onOptionsItemSelected treats it as finishing the
        // screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_gray)

        // The font resource must resolve, because the non-null assertion throws if getFont returns
        // null.
        collapsingToolbarLayout.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.proxima_nova_semibold
            )!!
        )
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))

        collapsingToolbarLayout.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.proxima_nova_semibold
            )!!
        )
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    private fun setUpWidgets() {
        tvEnterGigNameTitle.setOnClickListener { mPresenter.showEnterGigName() }
        // Only the IME Done action commits the text to the presenter and consumes the event; any
        // other action returns false, so the keyboard's default handling still runs.
        etGigName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigNameEntered(etGigName.text.toString())
                true
            } else false
        }
        // While a finger is down, the parent is told not to intercept touches, so scrolling inside
        // this field does not scroll the enclosing layout. ACTION_UP gives interception back.
        // Returning false lets the EditText still handle the touch itself.
        etGigName.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        tvSelectOrganizationTitle.setOnClickListener { mPresenter.showSelectGigOrganization() }

        tvSelectLocationTitle.setOnClickListener { mPresenter.showSelectGigLocation() }

        tvDateTitle.setOnClickListener { mPresenter.showSelectGigDate() }

        tvTimeFromTitle.setOnClickListener { mPresenter.showSelectGigTimeFrom() }

        tvTimeToTitle.setOnClickListener { mPresenter.showSelectGigTimeTo() }

        tvSelectRoleTitle.setOnClickListener { mPresenter.showSelectGigRole() }

        tvInviteWorkersTitle.setOnClickListener { mPresenter.showSelectGigWorkers() }

        tvGigDescriptionTitle.setOnClickListener { mPresenter.showEnterGigDescription() }
        // Same commit rule as the gig name: only Done passes the text on.
        etGigDescription.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigDescriptionEntered(etGigDescription.text.toString())
                true
            } else false
        }
        // Same scroll handling as the gig name field.
        etGigDescription.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        tvGigHiddenDescriptionTitle.setOnClickListener { mPresenter.showEnterGigHiddenDescription() }
        // Same commit rule as the other editable fields.
        etGigHiddenDescription.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.gigHiddenDescriptionEntered(etGigHiddenDescription.text.toString())
                true
            } else false
        }
        // Same scroll handling as the other editable fields.
        etGigHiddenDescription.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        tvAcceptGigUntilTitle.setOnClickListener { mPresenter.showGigAcceptUntil() }

        // The custom attribute values are read when the button is tapped, so edits made up to that
        // moment are included.
        llSaveAsDraft.setOnClickListener { mPresenter.saveAsDraft(customAttributes.getCustomGigCreateAttributes()) }

        llPublish.setOnClickListener { mPresenter.publish(customAttributes.getCustomGigCreateAttributes()) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes without calling setResult, so the caller receives the default RESULT_CANCELED;
        // the item is still passed on to super afterwards.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded unfiltered; the presenter matches requestCode against the
        // codes it handed to the showSelect... methods.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Switches the row into edit mode: the title goes back to its prompt, the editor appears, and
     * the caret moves to the end so typing appends to any earlier text.
     */
    override fun showEnterGigName() {
        tvEnterGigNameTitle.setText(R.string.tvCreateGigEnterGigNameTitle)

        etGigName.visibility = View.VISIBLE
        etGigName.requestFocus()
        etGigName.setSelection(etGigName.text.length)
        etGigName.showKeyboard()
    }

    /**
     * Switches back to display mode. The title shows the text, and the editor is refilled so that
     * reopening it shows the same value.
     */
    override fun showGigTitleEntered(gigName: String?) {
        tvEnterGigNameTitle.text = gigName
        etGigName.setText(gigName)
        etGigName.clearFocus()
        etGigName.visibility = View.GONE
        etGigName.hideKeyboard()
    }

    /**
     * The presenter supplies the request code and the current selection, so the child screen can
     * open with those ids preselected.
     */
    override fun showSelectGigOrganization(requestCode: Int, selectedOrganizationsIds: IntArray?) {
        ManagerSelectOrganizationsActivity.start(this, requestCode, selectedOrganizationsIds)
    }

    override fun showGigOrganizationSelected(selectedOrganizationTitle: String?) {
        tvSelectOrganizationTitle.text = selectedOrganizationTitle
    }

    override fun showSelectGigLocation(
        requestCode: Int,
        selectedOrganizationIds: IntArray?,
        selectedLocationsIds: IntArray?
    ) {
        ManagerSelectLocationActivity.start(
            this,
            requestCode,
            selectedOrganizationIds,
            selectedLocationsIds
        )
    }

    override fun showGigLocationSelected(locationAddress: String?) {
        tvSelectLocationTitle.text = locationAddress
    }

    /**
     * The month is zero-based, as DatePickerDialog uses it, and the callback passes year, month
     * and day on unchanged. For example, picking 5 March sends month 2 to gigDateSelected.
     */
    override fun showSelectGigDate(currentYear: Int, currentMonth: Int, currentDayOfMonth: Int) {
        DatePickerDialog(
            this,
            R.style.DatePickerDialogTheme,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                mPresenter.gigDateSelected(
                    year,
                    month,
                    dayOfMonth
                )
            },
            currentYear,
            currentMonth,
            currentDayOfMonth
        ).show()
    }

    override fun showGigDateSelected(gigDate: String?) {
        tvDateTitle.text = gigDate
    }

    override fun showSelectGigTimeFrom(
        currentHourOfDay: Int,
        currentMinute: Int,
        is24HourView: Boolean
    ) {
        // The initial hour, minute and 12/24-hour mode all come from the presenter; only the
        // chosen hour and minute go back.
        TimePickerDialog(
            this,
            R.style.TimePickerDialogTheme,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                mPresenter.gigTimeFromSelected(
                    hourOfDay,
                    minute
                )
            },
            currentHourOfDay,
            currentMinute,
            is24HourView
        ).show()
    }

    override fun showGigTimeFromSelected(timeFrom: String?) {
        tvTimeFromTitle.text = timeFrom
    }

    override fun showSelectGigTimeTo(
        currentHourOfDay: Int,
        currentMinute: Int,
        is24HourView: Boolean
    ) {
        // Same as the start time picker, but reports to gigTimeToSelected.
        TimePickerDialog(
            this,
            R.style.TimePickerDialogTheme,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                mPresenter.gigTimeToSelected(
                    hourOfDay,
                    minute
                )
            },
            currentHourOfDay,
            currentMinute,
            is24HourView
        ).show()
    }

    override fun showGigTimeToSelected(timeTo: String?) {
        tvTimeToTitle.text = timeTo
    }


    /**
     * Passes the organization ids along with the role selection and count, so the role screen can
     * open with them preset.
     */
    override fun showSelectGigRole(
        requestCode: Int,
        selectedOrganizationIds: IntArray?,
        selectedRolesIds: IntArray?,
        selectedRoleCount: Int?
    ) {
        ManagerSelectRoleActivity.start(
            this,
            requestCode,
            selectedOrganizationIds,
            selectedRolesIds,
            selectedRoleCount
        )
    }

    /**
     * The plural form is chosen by count, and roleTitle and count are the format arguments. For
     * example, count 1 selects the "one" form, and count 3 selects "other" in English.
     */
    override fun showGigRoleSelected(roleTitle: String?, count: Int) {
        tvSelectRoleTitle.text =
            resources.getQuantityString(R.plurals.tvCreateGigRoleCount, count, roleTitle, count)
    }


    override fun showPublishView(show: Boolean) {
        publishView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSelectGigWorkers(
        requestCode: Int,
        selectedOrganizationId: Int,
        selectedRoleIds: IntArray?,
        date: String?,
        startAt: String?,
        finishAt: String?,
        nightDate: String?,
        nightStartAt: String?,
        nightFinishAt: String?,
        night: Boolean,
        selectedWorkersIds: IntArray?
    ) {
        // The role ids, date, start and finish must be present, because each has a non-null
        // assertion that throws on null. The night date and times may be null and are passed as
        // they are.
        ManagerSelectWorkersActivity.start(
            this,
            requestCode,
            selectedOrganizationId,
            selectedRoleIds!!,
            date!!,
            startAt!!,
            finishAt!!,
            nightDate,
            nightStartAt,
            nightFinishAt,
            night,
            selectedWorkersIds
        )
    }

    /**
     * Clears first and then sets, so the view is filled starting from empty. The list must be
     * non-null because of its non-null assertion.
     */
    override fun showGigWorkersSelected(selectedWorkers: List<SelectedWorker>?) {
        workersView.clear()
        workersView.setSelectedWorkers(selectedWorkers!!)
        workersView.visibility = View.VISIBLE
    }

    override fun showGigWorkersCleared() {
        workersView.clear()
        workersView.visibility = View.GONE
    }


    /**
     * Same edit-mode switch as the gig name row.
     */
    override fun showEnterGigDescription() {
        tvGigDescriptionTitle.setText(R.string.tvCreateGigDescriptionTitle)
        etGigDescription.visibility = View.VISIBLE

        etGigDescription.requestFocus()
        etGigDescription.setSelection(etGigDescription.text.length)
        etGigDescription.showKeyboard()
    }

    /**
     * Same display-mode switch as the gig name row.
     */
    override fun showGigDescriptionEntered(gigDescription: String?) {
        tvGigDescriptionTitle.text = gigDescription
        etGigDescription.setText(gigDescription)
        etGigDescription.clearFocus()
        etGigDescription.visibility = View.GONE
        etGigDescription.hideKeyboard()
    }


    /**
     * Same flow as the description editor, except the caret is placed before the field is focused.
     */
    override fun showEnterGigHiddenDescription() {
        tvGigHiddenDescriptionTitle.setText(R.string.tvCreateGigHiddenDescriptionTitle)
        etGigHiddenDescription.visibility = View.VISIBLE
        etGigHiddenDescription.setSelection(etGigHiddenDescription.text.length)
        etGigHiddenDescription.requestFocus()
        etGigHiddenDescription.showKeyboard()
    }

    override fun showGigHiddenDescriptionEntered(gigHiddenDescription: String?) {
        tvGigHiddenDescriptionTitle.text = gigHiddenDescription
        etGigHiddenDescription.setText(gigHiddenDescription)
        etGigHiddenDescription.clearFocus()
        etGigHiddenDescription.visibility = View.GONE
        etGigHiddenDescription.hideKeyboard()
    }

    /**
     * Opens two dialogs in a chain: choosing a date opens a time picker, and the presenter hears
     * nothing until a time is also set. Cancelling either dialog reports nothing. The time picker
     * starts at the presenter's current time, whatever date was picked.
     */
    override fun showSelectGigExpireDueDate(
        currentYear: Int,
        currentMonth: Int,
        currentDayOfMonth: Int,
        currentHourOfDay: Int,
        currentMinute: Int,
        is24HourView: Boolean
    ) {
        DatePickerDialog(
            this,
            R.style.DatePickerDialogTheme,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                TimePickerDialog(
                    this,
                    R.style.TimePickerDialogTheme,
                    TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        mPresenter.gigExpireDueDateSelected(
                            year,
                            month,
                            dayOfMonth,
                            hourOfDay,
                            minute
                        )

                    },
                    currentHourOfDay,
                    currentMinute,
                    is24HourView
                ).show()
            },
            currentYear,
            currentMonth,
            currentDayOfMonth
        ).show()
    }

    override fun showGigExpireDueDateSelected(expireDueDate: String?) {
        tvAcceptGigUntilTitle.text = expireDueDate

    }

    override fun showPublishDialog(
        dateAndTime: String?,
        title: String?,
        roleTitle: String?,
        roleCount: Int,
        selectedWorkers: List<SelectedWorker>?,
        isNight: Boolean
    ) {
        // This dialog's confirm button calls confirmPublish. The date and time, title and role
        // title must be non-null, while the worker list may be null.
        val publishGigDialog = PublishGigDialog(
            this,
            R.layout.manager_layout_publish_shift_dialog,
            0
        )
        publishGigDialog.setData(dateAndTime!!, title!!, roleTitle!!, roleCount, selectedWorkers, isNight)
        publishGigDialog.onPublishClick {
            mPresenter.confirmPublish()
        }
        publishGigDialog.show()
    }

    override fun showSaveAsDraftDialog(
        dateAndTime: String?,
        title: String?,
        roleTitle: String?,
        roleCount: Int,
        selectedWorkers: List<SelectedWorker>?,
        isNight: Boolean
    ) {
        // Uses the same dialog layout as publishing but a different third argument. Here the
        // confirm button calls confirmSaveAsDraft.
        val publishGigDialog = PublishGigDialog(
            this,
            R.layout.manager_layout_publish_shift_dialog,
            1
        )
        publishGigDialog.setData(dateAndTime!!, title!!, roleTitle!!, roleCount, selectedWorkers, isNight)
        publishGigDialog.onPublishClick {
            mPresenter.confirmSaveAsDraft()
        }
        publishGigDialog.show()
    }

    override fun gigCreated() {
        // The result is set before finish so that the calling fragment receives RESULT_OK under
        // its request code.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shows the card and fills it; the list must be non-null. The values entered here are
     * collected again when save or publish is tapped.
     */
    override fun showCustomAttributes(customAttributesList: List<CustomAttribute>?) {
        cvCustomAttributes.visibility = View.VISIBLE
        customAttributes.setCustomAttributes(customAttributesList!!)
    }
}
