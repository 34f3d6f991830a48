/*
 * Shows a worker's completed gigs in a list with pull-to-refresh and load-more. The fragment
 * forwards clicks, refreshes, load-more requests and activity results to the presenter. It renders
 * whatever the presenter sends back through the adapter. The adapter is created in onViewCreated,
 * so the render methods may only run after the view exists; earlier, the lateinit mAdapter would
 * throw. Gig detail is opened with a request code from the presenter, and the result comes back to
 * the presenter through onActivityResult.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.krecyclerview.MarginItemDecoration
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity
import com.lorvitec.clevergig.worker.widget.LinearLayoutManagerWithoutPredictiveAnimations
import com.wearebrain.ake.resources.px
import kotlinx.android.synthetic.main.worker_fragment_completed_gigs.*

class WorkerCompletedGigsFragment : BaseMvpFragment(), WorkerCompletedGigsView {
    private lateinit var mAdapter: WorkerCompletedGigsAdapter

    // Assigned by the generated presenter binder rather than in this class, which is why
    // onActivityResult checks isInitialized first.
    @InjectPresenter lateinit var mPresenter: WorkerCompletedGigsPresenter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.worker_fragment_completed_gigs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpAdapter()
    }

    private fun setUpAdapter() {
        // Clicks on an item reach the presenter through onGigClicked.
        mAdapter = WorkerCompletedGigsAdapter(this::onGigClicked)

        rvCompletedGigs.apply {
            setAdapter(mAdapter)

            onRefresh { onRefresh() }
            addItemDecoration(MarginItemDecoration(12.px))
            onLoadMore { onLoadMore() }

            // Only when branding is enabled does the refresh spinner use the stored brand color
            // and a darkened variant of it; otherwise the widget keeps its default colors.
            // Color.parseColor throws if the stored string is not a recognised color format.
            if (Utils.SharedPreferences.appBrandingEnabled()) {
                setColorSchemeColors(
                        Color.parseColor(Utils.SharedPreferences.appBrandColor()),
                        ColorUtils.darken(Color.parseColor(Utils.SharedPreferences.appBrandColor()), 12)
                )
            }

            // The qualified this is needed because inside apply the receiver is the recycler view,
            // not the fragment.
            setLayoutManager(LinearLayoutManagerWithoutPredictiveAnimations(this@WorkerCompletedGigsFragment.context))
            setEmptyView(R.layout.worker_layout_empty_gigs)
        }
    }

    private fun onGigClicked(gig: Gig) = mPresenter.onGigClicked(gig)

    private fun onRefresh() = mPresenter.refreshGigs()

    private fun onLoadMore() = mPresenter.loadMoreGigs()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result arriving before the presenter is bound is dropped instead of throwing on the
        // lateinit field.
        if (::mPresenter.isInitialized) {
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showLoading() {
        rvCompletedGigs.setRefreshing(true)
    }

    override fun hideLoading() {
        rvCompletedGigs.setRefreshing(false)
    }

    override fun showGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.setGigs(gigs, moreGigsAvailable)
    }

    override fun showMoreGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        mAdapter.addGigs(gigs, moreGigsAvailable)
    }

    override fun clearGigs() {
        mAdapter.clearGigs()
    }

    override fun showGigDetail(requestCode: Int, gigId: Int) =
            WorkerGigDetailActivity.start(this, requestCode, gigId)

    companion object {
        const val PAGER_POSITION = 3

        @JvmField
        val TITLE_RES_ID = R.string.tvCompletedGigsTitle
    }
}
