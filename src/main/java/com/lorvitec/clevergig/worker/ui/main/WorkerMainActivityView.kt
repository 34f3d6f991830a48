/*
 * Declares the main worker screen operations a presenter drives, each of which
 * WorkerMainActivityView$$State records as a command.
 */
package com.lorvitec.clevergig.worker.ui.main

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Gig

/**
 * showLoading, hideLoading, both showError overloads and showUpdateAvailableDialog, which the
 * state class overrides, come through BaseMvpView.
 */
interface WorkerMainActivityView : BaseMvpView {

    fun openGigDetail(requestCode: Int, gigId: Int)

    fun gigUpdated(gigId: Int)

    fun gigRejected(gigId: Int)

    fun gigCanceled(gigId: Int)

    fun gigAcceptedByManager(gig: Gig)

    fun gigAccepted(gig: Gig)

    fun showNotificationMessageAndOpenGigDetail(message: String, requestCode: Int, gigId: Int)

    fun showNotificationMessage(titleResId: Int, message: String)

    fun showCompletedGigsTab()

    fun showAcceptedGigsTab()

    fun showOpenGigsTab()

    fun showForceAcceptError(message: String, gigId: Int)

    fun showTwilioNotificationMessage(titleResId: Int, messageResId: Int, user: String)
}
