/*
 * Manager screen that shows one gig's details and lets the manager publish, edit or remove it. The
 * presenter is created from the gig id carried in the launching intent, then fills the screen
 * through the show, hide and clear methods below. Button taps, menu items and returning results
 * are all forwarded to the presenter, which decides what happens next. Publishing, updating and
 * removing each set RESULT_OK so the launching fragment can react, but only removal also closes
 * the screen.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.Worker
import kotlinx.android.synthetic.main.manager_activity_gig_detail.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.intentFor

class ManagerGigDetailActivity : BaseMvpActivity(), ManagerGigDetailView {

    @InjectPresenter
    lateinit var mPresenter: ManagerGigDetailPresenter

    @ProvidePresenter
    fun providePresenter(): ManagerGigDetailPresenter {
        // If the intent has no KEY_ID extra, Gig.UNDEFINED_GIG_ID is passed in its place.
        return ManagerGigDetailPresenter(intent.getIntExtra(KEY_ID, Gig.UNDEFINED_GIG_ID))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView has to run before the setup calls, because the synthetic view properties
        // they use come from the inflated layout.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_gig_detail)
        setUpToolbar()
        setUpWidgets()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_gray)
        // The collapsed and expanded titles get the same typeface and color, so the title keeps
        // its look as the toolbar collapses.
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF474747"))
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_semibold)!!)
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#FF474747"))
    }

    private fun setUpWidgets() {
        tvPublish.setOnClickListener { mPresenter.publishClicked() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manager_activity_gig_detail_toolbar_menu, menu)
        return true
    }

    /**
     * Every branch still falls through to super. Home finishes without setting a result, so the
     * caller receives whatever result publish, update or removal set earlier, or Android's default
     * cancelled result if none was set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_edit -> mPresenter.editClicked()
            R.id.action_remove -> mPresenter.removeClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results, such as the one from the edit screen opened by editGig, go to the presenter,
        // which matches them by request code.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showGigTitle(gigTitle: String) {
        tvGigTitle.text = gigTitle
    }

    override fun showGigOrganizationTitle(gigOrganizationTitle: String) {
        tvOrganizationTitle.text = gigOrganizationTitle
    }

    override fun showGigLocationTitle(gigLocationTitle: String) {
        tvLocationTitle.text = gigLocationTitle
    }

    override fun showGigDate(gigDate: String) {
        tvDateTitle.text = gigDate
    }

    override fun showGigTimeFrom(gigTimeFrom: String) {
        tvTimeFromTitle.text = gigTimeFrom
    }

    override fun showGigTimeTo(gigTimeTo: String) {
        tvTimeToTitle.text = gigTimeTo
    }

    override fun showGigRole(gigRoleTitle: String, gigRoleCount: Int) {
        // The count picks the plural form and is also passed with the title as format arguments.
        // For example, a count of 3 picks the plural wording and fills in both the title and 3.
        tvRoleTitle.text = resources.getQuantityString(R.plurals.tvCreateGigRoleCount, gigRoleCount, gigRoleTitle, gigRoleCount)
    }

    override fun showGigWorkers(workers: List<Worker>) {
        cvWorkers.visibility = View.VISIBLE
        workersView.visibility = View.VISIBLE
        // Clearing first makes sure the view holds only the new list.
        workersView.clear()
        workersView.setWorkers(workers)
    }

    override fun clearGigWorkers() {
        cvWorkers.visibility = View.GONE
        workersView.visibility = View.GONE
        workersView.clear()
    }

    override fun showGigDescription(gigDescription: String) {
        // Each additional-info method makes the shared cvAdditionalInfo card visible, so the card
        // shows as soon as any one of these items is shown.
        cvAdditionalInfo.visibility = View.VISIBLE
        tvGigDescription.visibility = View.VISIBLE
        tvGigDescription.text = gigDescription
    }

    override fun showGigHiddenDescription(gigHiddenDescription: String) {
        cvAdditionalInfo.visibility = View.VISIBLE
        tvGigHiddenDescription.visibility = View.VISIBLE
        tvGigHiddenDescription.text = gigHiddenDescription
    }

    override fun showGigAcceptUntil(gigAcceptUntil: String) {
        cvAdditionalInfo.visibility = View.VISIBLE
        tvAcceptGigUntil.visibility = View.VISIBLE
        tvAcceptGigUntil.text = gigAcceptUntil
    }

    override fun showGigCustomAttributes(customAttributes: List<CustomGigAttribute>) {
        cvAdditionalInfo.visibility = View.VISIBLE
        showCustomAttributes.visibility = View.VISIBLE
        showCustomAttributes.setAttributes(customAttributes, true)
    }

    override fun hideGigCustomAttributes(hideAdditionalView: Boolean) {
        showCustomAttributes.visibility = View.GONE
        showCustomAttributes.clear()
        // This is the only place that hides the shared card, and it does so only when the
        // presenter says nothing else needs it.
        if (hideAdditionalView) {
            cvAdditionalInfo.visibility = View.GONE
        }
    }

    override fun showPublishView(show: Boolean) {
        publishView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun gigPublished() {
        // The screen stays open after publishing; only the result changes.
        setResult(Activity.RESULT_OK)
    }

    override fun showRemoveGigDialog() {
        alert(Appcompat) {
            title = getString(R.string.tvGigDetailRemoveGigTitle)
            message = getString(R.string.tvGigDetailRemoveGigDescription)
            // The gig is removed only when the user confirms. Cancel just closes the dialog.
            positiveButton(android.R.string.ok) { mPresenter.confirmRemoveClicked() }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    override fun gigRemoved() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun editGig(requestCode: Int, gigId: Int) {
        // The presenter supplies the request code so it can recognise the edit screen's result in
        // onActivityResult.
        ManagerEditGigActivity.start(this, requestCode, gigId)
    }

    override fun gigUpdated() {
        setResult(Activity.RESULT_OK)
    }

    companion object {

        /**
         * Key used by start to store the gig id and by providePresenter to read it back.
         */
        private const val KEY_ID = "key_id"

        fun start(fragment: Fragment, requestCode: Int, gigId: Int) {
            // The activity is launched from the fragment, so the result is delivered to that
            // fragment's onActivityResult.
            fragment.startActivityForResult(fragment.requireActivity().intentFor<ManagerGigDetailActivity>(KEY_ID to gigId), requestCode)
        }
    }

}
