/*
 * Shows a screen where a manager picks workers and returns the picks to the screen that opened it
 * for a result. Three screens open it: gig creation, gig editing and the filter screen. Each start
 * overload writes its arguments as intent extras, including the request code itself. That request
 * code later chooses the presenter constructor, the title and whether the toolbar menu appears.
 * The presenter pushes loading state and workers through the view methods into the adapter, and
 * pull-to-refresh asks it to reload. The apply button packs the checked workers into parallel
 * arrays and finishes with RESULT_OK.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.Organization
import com.lorvitec.clevergig.shared.network.models.Worker
import kotlinx.android.synthetic.main.manager_activity_select_workers.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * The request code travels as an extra as well as in startActivityForResult, so this activity can
 * read it back. -1 marks a launch without it, and both providePresenter and getAppropriateTitle
 * reject that case with IllegalArgumentException.
 */
private const val KEY_REQUEST_CODE = "key_request_code"
private const val UNDEFINED_REQUEST_CODE = -1

class ManagerSelectWorkersActivity : BaseMvpActivity(), ManagerSelectWorkersView {


    companion object {


        /**
         * Used for gig creation: forwards to the gig-aware overload with gigId null, since no gig
         * exists yet.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            organizationId: Int,
            roleIds: IntArray,
            date: String,
            startAt: String,
            finishAt: String,
            nightDate: String?,
            nightStartAt: String?,
            nightFinishAt: String?,
            night: Boolean,
            selectedWorkersIds: IntArray?
        ) {

            start(
                activity,
                requestCode,
                organizationId,
                roleIds,
                date,
                startAt,
                finishAt,
                nightDate,
                nightStartAt,
                nightFinishAt,
                night,
                selectedWorkersIds,
                null
            )

        }


        /**
         * The keys written here must match those read in providePresenter. A null gigId reads back
         * as Gig.UNDEFINED_GIG_ID, because getIntExtra returns its default for a missing or null
         * value.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            organizationId: Int,
            roleIds: IntArray,
            date: String,
            startAt: String,
            finishAt: String,
            nightDate: String?,
            nightStartAt: String?,
            nightFinishAt: String?,
            night: Boolean,
            selectedWorkersIds: IntArray?,
            gigId: Int?
        ) {

            AnkoInternals.internalStartActivityForResult(
                activity,
                ManagerSelectWorkersActivity::class.java,
                requestCode,
                arrayOf(
                    KEY_REQUEST_CODE to requestCode,
                    "key_organization_id" to organizationId,
                    "key_role_ids" to roleIds,
                    "key_date" to date,
                    "key_start_at" to startAt,
                    "key_finish_at" to finishAt,
                    "key_night_date" to nightDate,
                    "key_night_start_at" to nightStartAt,
                    "key_night_finish_at" to nightFinishAt,
                    "key_night" to night,
                    "key_selected_workers_ids" to selectedWorkersIds,
                    "key_id" to gigId
                )
            )

        }


        /**
         * Used by the filter screen: only organization ids, role ids and preselected worker ids
         * are sent, and these are the only values the filter branch of providePresenter reads.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            organizationIds: IntArray?,
            roleIds: IntArray?,
            selectedWorkersIds: IntArray?
        ) {

            AnkoInternals.internalStartActivityForResult(
                activity,
                ManagerSelectWorkersActivity::class.java,
                requestCode,
                arrayOf(
                    KEY_REQUEST_CODE to requestCode,
                    "key_role_ids" to roleIds,
                    "key_organization_ids" to organizationIds,
                    "key_selected_workers_ids" to selectedWorkersIds
                )
            )


        }


    }


    /**
     * Assigned through the presenter binder with the instance that providePresenter creates.
     */
    @InjectPresenter
    lateinit var mPresenter: ManagerSelectWorkersPresenter


    /**
     * Create and edit share one constructor call. Missing extras fall back to their defaults: ints
     * to the UNDEFINED ids, the night flag to false, and strings and arrays to null. On the create
     * and edit path, mOrganizationIds reads as null because the shift overloads never write
     * key_organization_ids.
     */
    @ProvidePresenter
    fun providePresenter(): ManagerSelectWorkersPresenter {
        val requestCode = intent.getIntExtra(KEY_REQUEST_CODE, UNDEFINED_REQUEST_CODE)

        return when (requestCode) {
            ManagerCreateGigPresenter.SELECT_WORKERS_REQUEST_CODE,
            ManagerEditGigPresenter.SELECT_WORKERS_REQUEST_CODE ->
                ManagerSelectWorkersPresenter(
                    requestCode,
                    mOrganizationId = intent.getIntExtra("key_organization_id", Organization.UNDEFINED_ORGANIZATION_ID),
                    mDate = intent.getStringExtra("key_date"),
                    mStartAt = intent.getStringExtra("key_start_at"),
                    mFinishAt = intent.getStringExtra("key_finish_at"),
                    mNightDate = intent.getStringExtra("key_night_date"),
                    mNightStartAt = intent.getStringExtra("key_night_start_at"),
                    mNightFinishAt = intent.getStringExtra("key_night_finish_at"),
                    mNight = intent.getBooleanExtra("key_night", false),
                    mOrganizationIds = intent.getIntArrayExtra("key_organization_ids"),
                    mRoleIds = intent.getIntArrayExtra("key_role_ids"),
                    mSelectedWorkersIds = intent.getIntArrayExtra("key_selected_workers_ids"),
                    mGigId = intent.getIntExtra("key_id", Gig.UNDEFINED_GIG_ID)
                )
            // Only the three filter values are passed, and every other constructor parameter keeps
            // its default.
            ManagerFilterPresenter.SELECT_WORKERS_REQUEST_CODE ->
                ManagerSelectWorkersPresenter(
                    requestCode,
                    mOrganizationIds = intent.getIntArrayExtra("key_organization_ids"),
                    mRoleIds = intent.getIntArrayExtra("key_role_ids"),
                    mSelectedWorkersIds = intent.getIntArrayExtra("key_selected_workers_ids")
                )
            else -> throw IllegalArgumentException("Couldn't create presenter for requestCode=$requestCode")
        }


    }


    private lateinit var mAdapter: ManagerSelectWorkersAdapter
    /**
     * Read again from the intent in onCreate. The title, the menu and the apply result do not
     * depend on the presenter.
     */
    private var mRequestCode = UNDEFINED_REQUEST_CODE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.manager_activity_select_workers)

        // This must run before setUpToolbar, because getAppropriateTitle switches on mRequestCode
        // and throws while it still holds -1.
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, UNDEFINED_REQUEST_CODE)

        setUpToolbar()
        setUpWidgets()
        // mAdapter is a lateinit that is only assigned here. The menu actions and showWorkers
        // would throw if they reached it earlier.
        setUpAdapter()


    }


    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_gray)
        collapsingToolbarLayout.title = getAppropriateTitle()
        // The !! throws if the font resource cannot be loaded. The same font and colour are used
        // for the collapsed and expanded title, so the title looks the same in both states.
        collapsingToolbarLayout.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.proxima_nova_semibold
            )!!
        )
        collapsingToolbarLayout.setCollapsedTitleTextColor(
            Color.parseColor("#FF474747")
        )
        collapsingToolbarLayout.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.proxima_nova_semibold
            )!!
        )
        collapsingToolbarLayout.setExpandedTitleColor(
            Color.parseColor("#FF474747")
        )
    }


    private fun getAppropriateTitle() =
        when (mRequestCode) {
            ManagerCreateGigPresenter.SELECT_WORKERS_REQUEST_CODE,
            ManagerEditGigPresenter.SELECT_WORKERS_REQUEST_CODE -> getString(R.string.tvInviteWorkersTitle)
            ManagerFilterPresenter.SELECT_WORKERS_REQUEST_CODE -> getString(R.string.tvSelectWorkersTitle)
            else -> throw IllegalArgumentException("Couldn't get title for requestCode=$mRequestCode")
        }


    private fun setUpWidgets() {
        fabApply.setOnClickListener { finishWithResult() }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The select-all and clear actions exist only for the filter request code, so the adapter
        // calls below can only be reached from that screen.
        if (mRequestCode == ManagerFilterPresenter.SELECT_WORKERS_REQUEST_CODE)
            menuInflater.inflate(
                R.menu.manager_activity_select_worker_toolbar_menu,
                menu
            )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // This finishes without setResult, so the caller receives RESULT_CANCELED and keeps
            // its previous selection.
            android.R.id.home -> finish()
            R.id.action_select_all -> mAdapter.checkAll()
            R.id.action_clear -> mAdapter.uncheckAll()
        }

        // Every item, including handled ones, falls through to super's result.
        return super.onOptionsItemSelected(item)
    }


    private fun setUpAdapter() {
        // The adapter reports a worker only when a row goes from checked to unchecked, and this
        // reference forwards that worker id to the presenter.
        mAdapter = ManagerSelectWorkersAdapter(::workerUnchecked)
        rvWorkers.setAdapter(mAdapter)
        rvWorkers.onRefresh { onRefresh() }
        rvWorkers.setRefreshColors(
            R.color.colorPrimary,
            R.color.colorPrimaryDark,
            R.color.colorAccent
        )
        rvWorkers.setLayoutManager(LinearLayoutManager(this))
    }

    /**
     * Bulk uncheckAll from the menu does not pass through this callback.
     */
    private fun workerUnchecked(workerId: Int) = mPresenter.uncheckWorkerClicked(workerId)

    private fun onRefresh() = mPresenter.refreshWorkers()


    override fun showListLoading() {
        // The list's own refresh indicator stands in for a separate progress view.
        rvWorkers.setRefreshing(true)
    }

    override fun hideListLoading() {
        rvWorkers.setRefreshing(false)
    }


    override fun showWorkers(workers: List<Worker>) {
        mAdapter.setWorkers(workers)
    }

    /**
     * The arrays are parallel and share one index per worker, in the adapter's list order. For
     * example, if two of five workers are checked, size is 2, and ids[1], fullNames[1], colors[1]
     * and photos[1] all describe the second checked worker. With nothing checked, every array is
     * empty and size is 0.
     */
    private fun finishWithResult() {

        val workers = mAdapter.getSelectedWorkers()

        val size = workers.size
        val ids = IntArray(size) { workers[it].id }
        val fullNames = Array(size) { workers[it].fullName() }
        val colors = Array(size) { workers[it].color }
        val photos = Array(size) { workers[it].photo }

        val data = Intent()

        // The size is sent alongside the arrays. The caller must use these exact keys.
        data.putExtra("key_workers_size", size)
        data.putExtra("key_workers_ids", ids)
        data.putExtra("key_workers_full_names", fullNames)
        data.putExtra("key_workers_colors", colors)
        data.putExtra("key_workers_photos", photos)

        setResult(RESULT_OK, data)
        finish()
    }


}
