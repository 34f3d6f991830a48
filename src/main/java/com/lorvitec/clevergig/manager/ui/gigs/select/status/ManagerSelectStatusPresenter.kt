package com.lorvitec.clevergig.manager.ui.gigs.select.status

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.GigStatus

@InjectViewState
class ManagerSelectStatusPresenter(
        private val mStatues: Array<String>,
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
        // Titles come from mStatues by index, so it needs at least four entries in this order. The
        // ids are fixed.
        val statues = arrayListOf(
                GigStatus(mStatues[0], "active"),
                GigStatus(mStatues[1], "draft"),
                GigStatus(mStatues[2], "pending_workers"),
                GigStatus(mStatues[3], "partially_pending")
        )

        // Null means nothing is preselected. Checks are always rebuilt from these ids, not from
        // earlier toggles.
        if (mSelectedStatusesIds != null) {
            statues.forEach {
                if (mSelectedStatusesIds.contains(it.id))
                    it.checked = true
            }
        }

        viewState.showStatuses(statues)
        viewState.hideLoading()
    }
}
