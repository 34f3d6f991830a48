/*
 * Shows the manager's list of gigs in a pull-to-refresh recycler and passes every user action (row
 * tap, create button, toolbar items, refresh, returning screens) to ManagerGigsPresenter. The
 * presenter answers through the ManagerGigsView methods below to toggle loading, fill the adapter
 * or open other screens. The adapter is built in onViewCreated, so showGigs needs the view to be
 * created first. setHasOptionsMenu in onCreate is what makes the toolbar callbacks run.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigActivity
import com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenActivity
import kotlinx.android.synthetic.main.manager_fragment_gigs.*
import org.jetbrains.anko.support.v4.startActivity

class ManagerGigsFragment : BaseMvpFragment(), ManagerGigsView {

    /**
     * Assigned by ManagerGigsFragment$$PresentersBinder, which creates a new ManagerGigsPresenter
     * for this fragment and casts it into this field.
     */
    @InjectPresenter
    lateinit var mPresenter: ManagerGigsPresenter

    /**
     * Set only in setUpAdapter, so a showGigs call before onViewCreated would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterManager: ManagerGigsAdapter


    /*region: Lifecycle*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // calls, and logout and filter would never reach the presenter.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.manager_fragment_gigs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps use synthetic view references, which resolve only after onCreateView
        // has inflated manager_fragment_gigs.
        setUpWidgets()
        setUpAdapter()
    }

    /*endregion*/

    /*region: setup*/

    private fun setUpAdapter() {
        // Each row tap comes back through the bound reference to onGigClick, which hands the gig
        // to the presenter.
        mAdapterManager = ManagerGigsAdapter(this::onGigClick)
        rvGigs.setAdapter(mAdapterManager)
        // A pull-to-refresh makes the presenter reload the gigs with its current filter selection.
        rvGigs.onRefresh { onRefresh() }
        rvGigs.setRefreshColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
        rvGigs.setLayoutManager(LinearLayoutManager(context))
        rvGigs.setEmptyView(R.layout.manager_layout_empty_gigs)
        rvGigs.attachFab(fabCreateGig)
    }

    private fun setUpWidgets() {
        // The presenter decides what happens: it opens the create screen, or it shows an error for
        // external managers.
        fabCreateGig.setOnClickListener { mPresenter.createGigClicked() }
    }

    /*endregion*/

    /*region: Menu*/

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.manager_fragment_gigs_toolbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than logout and filter are left to the superclass, and the superclass result
        // is returned in every case.
        when (item.itemId) {
            R.id.action_logout -> mPresenter.logoutClicked()
            R.id.action_filter -> mPresenter.filterClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /*endregion*/

    /*region: Handle results*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter matches the request codes it issued (113 to 115) and ignores any result
        // that is not RESULT_OK.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /*endregion*/

    /*region: Refresh data*/

    override fun showLoading() {
        // The presenter calls this before each request and calls hideLoading when a response
        // arrives.
        rvGigs.setRefreshing(true)
    }

    override fun hideLoading() {
        rvGigs.setRefreshing(false)
    }

    private fun onRefresh() = mPresenter.refreshShifts()

    /*endregion*/

    /*region: Actions*/
    /**
     * Used by fragment adapter
     */
    internal fun onGigClick(gig: Gig) = mPresenter.gigClicked(gig)

    /*endregion*/

    /*region: View output*/

    override fun showGigs(gigs: List<Gig>) = mAdapterManager.setGigs(gigs, false)

    /**
     * Passes this fragment together with the request code, so the result returns through
     * onActivityResult above to the presenter.
     */
    override fun openGigDetail(requestCode: Int, gigId: Int) =
            ManagerGigDetailActivity.start(this, requestCode, gigId)

    override fun openCreateGig(requestCode: Int) = ManagerCreateGigActivity.start(this, requestCode)

    /**
     * Receives the presenter's current filter state so the filter screen opens with the earlier
     * choices; a null argument means nothing is selected for that filter.
     */
    override fun openFilters(requestCode: Int,
                             startDate: String?,
                             finishDate: String?,
                             organizationsIds: IntArray?,
                             locationIds: IntArray?,
                             roleIds: IntArray?,
                             workerIds: IntArray?,
                             statuses: Array<String>?,
                             organizationTitle: String?,
                             roleTitle: String?,
                             locationTitle: String?,
                             statusTitle: String?,
                             selectedWorkersSize: Int?,
                             selectedWorkersFullNames: Array<String>?,
                             selectedWorkersColors: Array<String>?,
                             selectedWorkersPhotos: Array<String>?) =

            ManagerFilterActivity.start(this,
                    requestCode,
                    startDate,
                    finishDate,
                    organizationsIds,
                    locationIds,
                    roleIds,
                    workerIds,
                    statuses,
                    organizationTitle,
                    roleTitle,
                    locationTitle,
                    statusTitle,
                    selectedWorkersSize,
                    selectedWorkersFullNames,
                    selectedWorkersColors,
                    selectedWorkersPhotos)

    /**
     * Finishing the host activity after starting the splash screen means Back cannot return to the
     * gig list after logout.
     */
    override fun showSplashScreen() {
        startActivity<SplashScreenActivity>()
        activity?.finish()
    }

    /*endregion*/
}
