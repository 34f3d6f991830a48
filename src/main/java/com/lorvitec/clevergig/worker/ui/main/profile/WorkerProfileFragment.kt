/*
 * Shows a worker's profile and lets the worker edit it. Clicks and keyboard actions are passed to
 * mPresenter, which calls back the view methods below (showMainInfo, editMainInfo, closeEditMode
 * and so on). Each card has a read layout and an edit layout, and those callbacks swap which one
 * is visible. setUpViews runs in onViewCreated and assigns the lateinit adapter, so showLocations
 * must not arrive before the view exists. The public/private switch gets a new listener each time
 * showProfilePublic or showProfilePrivate runs, and the toolbar colour follows that state.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenActivity
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.loadCircle
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.main.profile.adapter.LocationAdapter
import com.lorvitec.clevergig.worker.ui.other.WorkerSupportActivity
import com.lorvitec.clevergig.worker.widget.ViewTooltip
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.util.FileUriUtils
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.wearebrain.ake.resources.px
import com.wearebrain.ake.view.hideKeyboard
import kotlinx.android.synthetic.main.worker_fragment_profile.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity

class WorkerProfileFragment : BaseMvpFragment(), WorkerProfileView {
  @InjectPresenter
  lateinit var mPresenter: WorkerProfilePresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
    // fragment.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(
    menu: Menu,
    inflater: MenuInflater
  ) {
    inflater.inflate(R.menu.worker_fragment_profile_toolbar_menu, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onPause() {
    super.onPause()
    (activity as? WorkerMainActivity)?.setToolbarNormal()
  }

  override fun onResume() {
    super.onResume()
    val mainActivity = activity as? WorkerMainActivity ?: return
    // Public maps to the normal toolbar and private to the gray one, the same mapping
    // showProfilePublic and showProfilePrivate apply while resumed.
    if (mPresenter.isPublicProfile()) {
      mainActivity.setToolbarNormal()
    } else {
      mainActivity.setToolbarGray()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.worker_fragment_profile, container, false)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    setUpViews()
  }

  /**
   * Assigned in setUpViews and read by showLocations and the item-click listener, so touching it
   * before onViewCreated throws UninitializedPropertyAccessException.
   */
  lateinit var adapter: ArrayAdapter<String>

  private fun setUpViews() {
    ivToggleExpandableLayout.setOnClickListener {
      expandableLayout.toggle()
    }
    expandableLayout.setToggleButton(ivToggleExpandableLayout)
    btnEditMainInfo.setOnClickListener { mPresenter.editMainInfo() }
    btnAddProfileDescription.setOnClickListener { mPresenter.editMainInfo() }
    btnEditContactInfo.setOnClickListener { mPresenter.editContactInfo() }
    fabSupport.setOnClickListener { WorkerSupportActivity.start(this) }
    ImageViewCompat.setImageTintList(fabSupport, ColorStateList.valueOf(Color.WHITE))
    // Cancel only switches back to read mode; edited text stays in the fields until showMainInfo
    // or showContactInfo writes them again.
    btnCancelMainInfo.setOnClickListener {
      resetViewStates()
    }
    btnSaveMainInfo.setOnClickListener {
      mPresenter.updateMainInfo(etEditFirstName.text.toString(), etEditLastName.text.toString(), etEditDescription.text.toString())
    }
    btnCancelContactInfo.setOnClickListener {
      resetViewStates()
    }
    btnSaveContactInfo.setOnClickListener {
      mPresenter.updateContactInfo(etEditPhone.text.toString())
    }
    ivEditWorkerPhoto.setOnClickListener { mPresenter.editPhoto() }
    // Done on the description field sends the same three values as the save button; returning true
    // consumes the action, and false lets other IME actions through.
    etEditDescription.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        mPresenter.updateMainInfo(etEditFirstName.text.toString(), etEditLastName.text.toString(), etEditDescription.text.toString())
        true
      } else {
        false
      }
    }
    // Clearing the text also fires any DelayedTextWatcher already attached, so the presenter gets
    // addressChanged("") about 500 ms later if the field is still shown.
    btnDeleteAddress.setOnClickListener {
      etAddress.setText("")
      etAddress.dismissDropDown()
    }
    etEditPhone.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        mPresenter.updateContactInfo(etEditPhone.text.toString())
        true
      } else {
        false
      }
    }

    if (Utils.SharedPreferences.appBrandingEnabled()) {
      fabSupport.backgroundTintList = ColorStateList.valueOf(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
      btnSaveMainInfo.backgroundTintList = ColorStateList.valueOf(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
      btnSaveContactInfo.backgroundTintList = ColorStateList.valueOf(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
    }

    adapter = LocationAdapter(requireContext(), R.layout.rv_item_location_dropdown)
    // A threshold of 1 lets suggestions drop down after a single typed character.
    etAddress.threshold = 1
    etAddress.setAdapter(adapter)
    etAddress.setOnItemClickListener { _, _, position, _ ->
      mPresenter.saveLocation(adapter.getItem(position) as String)
      etAddress.hideKeyboard()
    }

    // Hides the support button while the keyboard is open. If the address field has focus,
    // scrolling and refocusing are posted so that they run after the layout has changed for the
    // keyboard.
    KeyboardVisibilityEvent.setEventListener(requireActivity()) { isOpen ->
      fabSupport.visibility = if (isOpen) View.GONE else View.VISIBLE
      if (etAddress.hasFocus()) {
        scrollView.post {
          scrollView.fullScroll(View.FOCUS_DOWN)
        }
        etAddress.post {
          etAddress.requestFocus()
        }
      }
    }

    btnInfo.setOnClickListener {
      // The tooltip closes itself after 5000 ms or on tap.
      ViewTooltip.on(this, ivInfo)
        .autoHide(true, 5000L)
        .clickToHide(true)
        .position(ViewTooltip.Position.BOTTOM)
        .color(Color.WHITE)
        .text(R.string.tvPublicProfileDescription)
        .textSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        .textColor(Color.parseColor("#262626"))
        .textTypeFace(ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular))
        .show()
    }
  }

  /**
   * Declining unchecks the switch, and the listener from showProfilePrivate ignores unchecking, so
   * no second dialog opens. Accepting leaves enabling to the presenter. After show(), the message
   * view is found and given HTML-rendered text with LinkMovementMethod, so links in the string can
   * be tapped.
   */
  override fun showPublicProfileConfirmation() {
    val message = getString(R.string.tvPublicProfileConfirmation)
    activity?.alert(Appcompat) {
      this.message = message
      negativeButton(R.string.btPublicProfileDecline) {
        swPublicProfile.isChecked = false
        it.dismiss()
      }
      positiveButton(R.string.btPublicProfileAccept) {
        mPresenter.enablePublicProfile()
        it.dismiss()
      }
    }?.build()?.apply {
      show()
      (findViewById<View>(android.R.id.message) as? TextView)?.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
      (findViewById<View>(android.R.id.message) as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  private fun showEditMainInfo() {
    // Resetting first ensures the contact edit layout is closed before the main edit layout opens.
    resetViewStates()
    cvMainInfo.visibility = View.GONE
    cvEditMainInfo.visibility = View.VISIBLE
    fabSupport.visibility = View.GONE
  }

  private fun showEditContactInfo() {
    resetViewStates()
    llContactInfo.visibility = View.GONE
    llEditContactInfo.visibility = View.VISIBLE
    fabSupport.visibility = View.GONE

    // The watcher waits 500 ms without new edits before asking the presenter for address
    // suggestions.
    etAddress.addTextChangedListener(DelayedTextWatcher(500L, this))

    // Posted so the scroll happens after the edit layout becomes visible; clearing phone focus
    // keeps the view from jumping back to that field.
    scrollView.post {
      scrollView.fullScroll(View.FOCUS_DOWN)
      etEditPhone.clearFocus()
    }
  }

  // Waits until typing pauses before passing the address text to the presenter.
  private class DelayedTextWatcher(
    private val delayMillis: Long,
    private val fragment: WorkerProfileFragment
  ) : TextWatcher {
    /**
     * Built on the main looper, so the delayed runnable reads views and calls the presenter on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts as a no-op so removeCallbacks has an object to remove before the first edit.
     */
    private var runnable: Runnable = EmptyRunnable

    /**
     * Each edit posts a new runnable; onTextChanged runs before this method on the next edit and
     * removes the pending one. Example: typing "a" at 0 ms and "ab" at 300 ms cancels the first,
     * and only "ab" is sent, at about 800 ms. The isShown check drops searches once the edit
     * layout is hidden.
     */
    override fun afterTextChanged(s: Editable?) {
      runnable = Runnable {
        s?.toString()?.let { searchText ->
          if (fragment.etAddress.isShown) {
            fragment.mPresenter.addressChanged(searchText)
          }
        }
      }
      handler.postDelayed(runnable, delayMillis)
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
      handler.removeCallbacks(runnable)
    }

    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    object EmptyRunnable : Runnable {
      override fun run() {
      }
    }
  }

  /**
   * Returns both cards to read mode, hides the keyboard and brings back the support button.
   */
  private fun resetViewStates() {
    cvMainInfo.visibility = View.VISIBLE
    cvEditMainInfo.visibility = View.GONE
    llContactInfo.visibility = View.VISIBLE
    llEditContactInfo.visibility = View.GONE
    etAddress.hideKeyboard()
    fabSupport.visibility = View.VISIBLE
  }

  override fun showMainInfo(
    workerPhoto: String,
    workerFirstName: String,
    workerLastName: String,
    workerFullName: String,
    workerRoles: List<String>,
    workerDescription: String
  ) {
    ivWorkerPhoto.loadCircle(workerPhoto)
    ivEditWorkerPhoto.loadCircle(workerPhoto)
    tvWorkerName.text = workerFullName
    etEditFirstName.setText(workerFirstName)
    etEditLastName.setText(workerLastName)
    // Chips are removed before they are rebuilt, so repeated calls do not add duplicate roles.
    cgWorkerRoles.removeAllViews()
    workerRoles.forEach { role ->
      cgWorkerRoles.addView(Chip(cgWorkerRoles.context).apply {
        text = role
        isClickable = false
        typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
        shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(6.px.toFloat())
        chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#c1c1c1"))
        setTextColor(Color.WHITE)
      })
    }
    // An empty description shows the "add description" prompt instead; etEditDescription is not
    // cleared in that branch.
    if (workerDescription.isNotEmpty()) {
      tvProfileDescriptionTitle.visibility = View.VISIBLE
      tvProfileDescription.visibility = View.VISIBLE
      tvProfileDescription.text = workerDescription
      etEditDescription.setText(workerDescription)
      btnAddProfileDescription.visibility = View.GONE
      tvAddProfileDescriptionTitle.visibility = View.GONE
      tvAddProfileDescriptionDescription.visibility = View.GONE
    } else {
      tvProfileDescriptionTitle.visibility = View.GONE
      tvProfileDescription.visibility = View.GONE
      btnAddProfileDescription.visibility = View.VISIBLE
      tvAddProfileDescriptionTitle.visibility = View.VISIBLE
      tvAddProfileDescriptionDescription.visibility = View.VISIBLE
    }
  }

  override fun showRating(
    rating: Float,
    reviewsCount: Int
  ) {
    ratingBar.visibility = View.VISIBLE
    tvRating.text = rating.toString()
    // reviewsCount is passed twice: once to pick the plural form and once as the format argument.
    tvReviewsCount.text = requireContext().resources.getQuantityString(R.plurals.tvProfileReviewsCount, reviewsCount, reviewsCount)
  }

  override fun showContactInfo(
    workerEmail: String,
    workerPhone: String,
    workerAddress: String
  ) {
    tvEmail.text = workerEmail
    tvEditEmail.setText(workerEmail)
    // A blank phone shows a placeholder with an error icon at the end, and leaves etEditPhone
    // unchanged; the address branch below works the same way.
    if (workerPhone.isBlank()) {
      tvPhone.text = getString(R.string.tvMissingPhone)
      tvPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0)
    } else {
      tvPhone.text = workerPhone
      etEditPhone.setText(workerPhone)
    }
    if (workerAddress.isBlank()) {
      tvAddress.text = getString(R.string.tvMissingAddress)
      tvAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0)
    } else {
      tvAddress.text = workerAddress
      etAddress.setText(workerAddress)
    }
  }

  override fun showProfilePublic() {
    tvPublicProfile.text = getString(R.string.tvPublicProfileEnabledTitle)
    // The new listener reacts only to unchecking, which asks the presenter to make the profile
    // private. The toolbar is changed only while resumed; otherwise onResume sets it.
    swPublicProfile.isChecked = true
    expandableLayout.collapse()
    if (isResumed) {
      val mainActivity = activity as? WorkerMainActivity ?: return
      mainActivity.setToolbarNormal()
    }
    swPublicProfile.setOnCheckedChangeListener { buttonView, isChecked ->
      if (!isChecked) {
        mPresenter.disablePublicProfile()
      }
    }
  }

  override fun showProfilePrivate() {
    tvPublicProfile.text = getString(R.string.tvPublicProfileDisabledTitle)
    swPublicProfile.isChecked = false
    expandableLayout.expand()
    if (isResumed) {
      val mainActivity = activity as? WorkerMainActivity ?: return
      mainActivity.setToolbarGray()
    }
    // Checking the switch opens the confirmation dialog rather than enabling the profile directly.
    swPublicProfile.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked) {
        showPublicProfileConfirmation()
      }
    }
  }

  override fun editPhoto() {
    // The picked image comes back through onActivityResult.
    ImagePicker.with(this).compress(5 * 1024).maxResultSize(1240, 1024).start()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any other result, a missing URI or an unresolved file path ends without calling the
    // presenter.
    if (resultCode == Activity.RESULT_OK) {
      val uri = data?.data ?: return
      val filePath = FileUriUtils.getRealPath(requireContext(), uri) ?: return
      mPresenter.updatePhoto(filePath)
    }
  }

  override fun editMainInfo() {
    showEditMainInfo()
  }

  override fun editContactInfo() {
    showEditContactInfo()
  }

  override fun closeEditMode() {
    resetViewStates()
  }

  override fun logout() {
    val hostActivity = activity ?: return
    // Preferences are cleared before the splash screen starts, and the host is finished so Back
    // cannot return to the profile.
    Utils.SharedPreferences.logout()
    hostActivity.startActivity<SplashScreenActivity>()
    hostActivity.finish()
  }

  override fun restartActivityToHandleNewBrandColor() {
    // Starting a new main activity lets setUpViews read the brand colour again, since it is
    // applied only once when the views are created.
    requireActivity().startActivity<WorkerMainActivity>()
    if (activity != null) {
      activity!!.finish()
    }
  }

  override fun showLocations(locations: List<String>) {
    // Results that arrive after the address field is hidden are dropped.
    if (etAddress.isShown) {
      adapter.clear()
      adapter.addAll(locations)
    }
  }

  override fun shareProfile(link: String) {
    ShareCompat
      .IntentBuilder
      .from(activity ?: return)
      .setType("text/plain")
      .setChooserTitle(getString(R.string.tvProfileMenuShare))
      .setText(link)
      .startChooser()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Both ids are checked, and the call always falls through to super.
    if (item.itemId == R.id.action_share_profile) mPresenter.shareProfile()
    if (item.itemId == R.id.action_logout) mPresenter.logout()
    return super.onOptionsItemSelected(item)
  }

  companion object {
    const val PAGER_POSITION = 2

    @JvmField
    @StringRes
    val TITLE_RES_ID = R.string.tvProfileTitle
  }
}
