/*
 * Builds the four gig statuses offered as filter choices, checks the ones whose ids were already
 * selected and sends them to the view. Loading is shown and hidden around this build, which runs
 * once on first attach and again on each refreshStatuses call.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.GigStatus

@InjectViewState
class ManagerSelectStatusPresenter(
        private val mStatuses: Array<String>,
        private val mSelectedStatusesIds: Array<String>?)
    : ManagerMvpPresenter<ManagerSelectStatusView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getStatuses()
    }

    fun refreshStatuses() {
        getStatuses()
    }

    private fun getStatuses() {
        viewState.showLoading()
        // Titles come from mStatuses by index, so it needs at least four entries in this order. The
        // ids are fixed.
        val statuses = arrayListOf(
                GigStatus(mStatuses[0], "active"),
                GigStatus(mStatuses[1], "draft"),
                GigStatus(mStatuses[2], "pending_workers"),
                GigStatus(mStatuses[3], "partially_pending")
        )

        // A null id array means nothing starts checked. Ids that match none of the four are
        // ignored, so ["draft", "x"] checks only draft.
        if (mSelectedStatusesIds != null) {
            statuses.forEach {
                if (mSelectedStatusesIds.contains(it.id))
                    it.checked = true
            }
        }

        // The list is built synchronously, so loading is shown and hidden within this one call.
        viewState.showStatuses(statuses)
        viewState.hideLoading()
    }
}
