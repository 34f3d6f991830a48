/*
 * Shows the worker's upcoming gigs between two optional dates as a refreshable list that loads
 * more on scroll. The presenter is built from the launch intent's dates. Refresh and load-more
 * events from the list go to the presenter, which answers through showLoading, hideLoading,
 * showGigs, showMoreGigs and clearGigs, all forwarded to the adapter or list. A tapped gig goes to
 * the presenter first, which then asks the view to open the detail screen. Toolbar, status bar and
 * refresh colours follow the brand colour when branding is enabled.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.krecyclerview.MarginItemDecoration
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.wearebrain.ake.resources.getPx
import kotlinx.android.synthetic.main.worker_activity_upcoming_gigs.*
import org.jetbrains.anko.internals.AnkoInternals

class WorkerUpcomingGigsActivity : BaseMvpActivity(), WorkerUpcomingGigsView {

    @InjectPresenter
    lateinit var mPresenter: WorkerUpcomingGigsPresenter

    private lateinit var mAdapter: WorkerUpcomingGigsAdapter

    companion object {
        /**
         * Either date may be null; both are put into the intent extras under the keys below and
         * read back only in providePresenter.
         */
        fun start(fragment: Fragment, startDate: String?, endDate: String?) {
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(),
                WorkerUpcomingGigsActivity::class.java,
                arrayOf(KEY_START_DATE to startDate, KEY_END_DATE to endDate)
            )
        }

        private const val KEY_START_DATE = "start_date"
        private const val KEY_END_DATE = "end_date"
    }

    @ProvidePresenter
    fun providePresenter(): WorkerUpcomingGigsPresenter {
        // Called through the presenter binder when a presenter is needed, so the dates come from
        // the launching intent; a missing extra gives null.
        return WorkerUpcomingGigsPresenter(intent.getStringExtra(KEY_START_DATE), intent.getStringExtra(KEY_END_DATE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the setup calls, because toolbar and rvUpcomingGigs are looked up in
        // this layout.
        setContentView(R.layout.worker_activity_upcoming_gigs)
        setUpToolbar()
        setUpAdapter()
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The brand colour is parsed from a preference string on each use; the status bar gets a
        // darker shade of the same colour.
        if (Utils.SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(Utils.SharedPreferences.appBrandColor()))
            window.statusBarColor = ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()),12)
        }
    }

    private fun setUpAdapter() {
        // Taps go through onGigClicked to the presenter instead of opening the detail screen
        // directly.
        mAdapter = WorkerUpcomingGigsAdapter(this::onGigClicked)
        rvUpcomingGigs.setAdapter(mAdapter)
        rvUpcomingGigs.onRefresh { onRefresh() }
        rvUpcomingGigs.onLoadMore { onLoadMore() }
        rvUpcomingGigs.addItemDecoration(MarginItemDecoration(12.getPx()))
        if (Utils.SharedPreferences.appBrandingEnabled())
            rvUpcomingGigs.setColorSchemeColors(Color.parseColor(Utils.SharedPreferences.appBrandColor()),ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()),12))
        rvUpcomingGigs.setLayoutManager(LinearLayoutManager(this))
        rvUpcomingGigs.setEmptyView(R.layout.worker_layout_empty_gigs)
    }

    fun onGigClicked(gig: Gig) {
        mPresenter.onGigClicked(gig)
    }

    private fun onRefresh() {
        mPresenter.refreshUpcomingGigs()
    }

    private fun onLoadMore() {
        mPresenter.loadMoreUpcomingGigs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; super is still called afterwards for every item.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoading() {
        rvUpcomingGigs.setRefreshing(true)
    }

    override fun hideLoading() {
        rvUpcomingGigs.setRefreshing(false)
    }

    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        // Replaces the adapter's list; moreGigsAvailable tells the adapter whether further pages
        // can be loaded.
        mAdapter.setGigs(gigs, moreGigsAvailable)
    }

    override fun showMoreGigs(moreGigs: List<Gig>, moreGigsAvailable: Boolean) {
        // Appends a page to the existing list instead of replacing it.
        mAdapter.addGigs(moreGigs, moreGigsAvailable)
    }

    override fun clearGigs() {
        mAdapter.clearGigs()
    }

    override fun showGigDetail(requestCode: Int, gigId: Int) {
        // requestCode is passed on so a result from the detail screen can be matched to this
        // request.
        WorkerGigDetailActivity.start(this,requestCode,gigId)
    }
}
