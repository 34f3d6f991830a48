/*
 * Declares the worker profile screen operations that callers invoke: profile fields, rating,
 * visibility, edit modes, locations, sharing and logout. The loading, error and update dialog
 * calls that WorkerProfileView$$State also relays come through BaseMvpView.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface WorkerProfileView : BaseMvpView {
    fun showMainInfo(workerPhoto: String,
                     workerFirstName: String, workerLastName: String, workerFullName: String,
                     workerRoles: List<String>, workerDescription: String)

    fun showRating(rating: Float, reviewsCount: Int)

    fun showContactInfo(workerEmail: String, workerPhone: String, workerAddress: String)

    fun showProfilePublic()

    fun showProfilePrivate()

    fun editPhoto()

    fun editMainInfo()

    fun editContactInfo()

    fun closeEditMode()

    fun logout()

    fun restartActivityToHandleNewBrandColor()

    fun showLocations(locations: List<String>)

    fun shareProfile(link: String)

    fun showPublicProfileConfirmation()
}
