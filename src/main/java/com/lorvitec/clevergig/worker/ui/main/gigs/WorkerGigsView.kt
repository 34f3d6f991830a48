/*
 * Declares the commands the worker gigs screen must handle: opening the filter screen, handing
 * filter results on to the tab fragments, and switching among the completed, accepted and open gig
 * tabs.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.content.Intent
import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface WorkerGigsView : BaseMvpView {
    fun openFilters(requestCode: Int, startAt: String?, finishAt: String?, organizationIds: IntArray?, organizationTitle: String?, agenciesIds: IntArray?, agenciesTitle: String?, roleIds: IntArray?, roleTitle: String?)
    fun deliverFiltersToFragments(requestCode: Int, resultCode: Int, data: Intent?)

    fun showCompletedGigsTab()
    fun showAcceptedGigsTab()
    fun showOpenGigsTab()
}
