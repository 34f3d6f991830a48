/*
 * Declares the contract for a screen that lists gigs. A presenter can use it to show the gigs or a
 * splash screen, or to open gig detail, gig creation or filters. Every open call carries a request
 * code. The loading and error calls come from BaseMvpView.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

interface ManagerGigsView : BaseMvpView {

    fun showSplashScreen()

    fun showGigs(gigs: List<Gig>)

    fun openGigDetail(requestCode: Int, gigId: Int)

    fun openCreateGig(requestCode: Int)

    fun openFilters(
        requestCode: Int,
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
        selectedWorkersPhotos: Array<String>?
    )
}
