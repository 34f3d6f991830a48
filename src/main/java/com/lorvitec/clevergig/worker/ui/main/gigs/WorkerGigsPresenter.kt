/*
 * Keeps the most recently applied gig filters and drives the gigs screen through its view state.
 * It reopens the filter screen prefilled with those filters, accepts the result, and maps
 * notification types to tab switches.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.app.Activity
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter

@InjectViewState
class WorkerGigsPresenter : WorkerMvpPresenter<WorkerGigsView>() {

    companion object {

        const val OPEN_FILTERS_REQUEST_CODE = 523

    }

    /**
     * Filter state starts empty, with every field null, and is replaced only by an accepted filter
     * result.
     */
    private var startAt: String? = null
    private var finishAt: String? = null
    private var organizationIds: IntArray? = null
    private var organizationTitle: String? = null
    private var agenciesIds: IntArray? = null
    private var agenciesTitle: String? = null
    private var roleIds: IntArray? = null
    private var roleTitle: String? = null

    fun openFilters() =
            viewState.openFilters(OPEN_FILTERS_REQUEST_CODE, startAt, finishAt, organizationIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Other request codes, cancelled results and null data leave the stored filters and the
        // tabs unchanged.
        if (requestCode == OPEN_FILTERS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.let {
                // Every field is overwritten. An extra missing from the result reads as null and
                // so clears that filter.
                startAt = data.getStringExtra("key_start_at")
                finishAt = data.getStringExtra("key_finish_at")
                organizationIds = data.getIntArrayExtra("key_organization_ids")
                organizationTitle = data.getStringExtra("key_organization_title")
                agenciesIds = data.getIntArrayExtra("key_agencies_ids")
                agenciesTitle = data.getStringExtra("key_agencies_titles")
                roleIds = data.getIntArrayExtra("key_role_ids")
                roleTitle = data.getStringExtra("key_role_title")
                // Forwarding comes after storing, so the next openFilters call passes the same
                // filters the tabs were given.
                viewState.deliverFiltersToFragments(requestCode, resultCode, data)
            }
        }

    }

    // Switches to the tab named in a notification broadcast.
    fun onBroadcastReceived(intent: Intent) {

        val data = intent.extras ?: return
        if (data.containsKey("com.lorvitec.notification_type")) {
            // A missing or non-string value ends here. Unrecognized types fall through the when
            // and do nothing.
            val type = data.getString("com.lorvitec.notification_type") ?: return
            when (type) {
                "open_tab_open" -> viewState.showOpenGigsTab()
                "open_tab_completed" -> viewState.showCompletedGigsTab()
                "open_tab_accepted" -> viewState.showAcceptedGigsTab()
            }
        }

    }

}
