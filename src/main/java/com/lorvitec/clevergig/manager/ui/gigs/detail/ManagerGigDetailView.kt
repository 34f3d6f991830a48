/*
 * Declares the screen contract for a manager's gig detail page. A presenter pushes each gig field,
 * the worker list, custom attributes and the publish, remove, edit and update outcomes through
 * these calls, on top of the shared BaseMvpView calls.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.Worker

interface ManagerGigDetailView : BaseMvpView {

    fun showGigTitle(gigTitle: String)
    fun showGigOrganizationTitle(gigOrganizationTitle: String)
    fun showGigLocationTitle(gigLocationTitle: String)
    fun showGigDate(gigDate: String)
    fun showGigTimeFrom(gigTimeFrom: String)
    fun showGigTimeTo(gigTimeTo: String)
    fun showGigRole(gigRoleTitle: String, gigRoleCount: Int)
    fun showGigWorkers(workers: List<Worker>)
    /**
     * Separate from showGigWorkers, which takes the list to show; this call carries no data.
     */
    fun clearGigWorkers()
    fun showGigDescription(gigDescription: String)
    fun showGigHiddenDescription(gigHiddenDescription: String)
    fun showGigAcceptUntil(gigAcceptUntil: String)
    fun showGigCustomAttributes(customAttributes: List<CustomGigAttribute>)
    fun hideGigCustomAttributes(hideAdditionalView: Boolean)
    fun showPublishView(show: Boolean)
    fun gigPublished()
    fun showRemoveGigDialog()
    fun gigRemoved()
    fun editGig(requestCode: Int, gigId: Int)
    fun gigUpdated()

}
