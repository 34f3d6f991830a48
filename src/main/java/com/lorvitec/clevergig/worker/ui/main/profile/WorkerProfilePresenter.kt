/*
 * Loads the signed-in worker's profile when the view first attaches, keeps the returned Worker and
 * draws it on the view, and lets the user edit photo, name, description, phone, address and public
 * visibility. Edit and update calls do nothing until that first load has stored a worker. Each
 * update writes the new values into the stored Worker, sends the whole object, and redraws from
 * the server's reply through parseWorkerResponse. Address editing takes two steps: addressChanged
 * keeps the search predictions, and saveLocation matches the chosen description back to a
 * prediction's place_id.
 */
package com.lorvitec.clevergig.worker.ui.main.profile

import android.util.Base64

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.network.models.WorkerLocation
import com.lorvitec.clevergig.shared.network.models.WorkerLocationRequest
import com.lorvitec.clevergig.shared.network.models.WorkerLocationResponse
import com.lorvitec.clevergig.shared.network.models.WorkerRequest
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.wearebrain.ake.string.EMPTY

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerProfilePresenter : WorkerMvpPresenter<WorkerProfileView>() {

    /**
     * Stays null until a profile reply carrying a worker reaches handleWorker, which is its only
     * writer. Update methods change this same object in place before sending it.
     */
    private var worker: Worker? = null
    /**
     * Predictions from the latest successful addressChanged search; saveLocation can only save a
     * description that appears in this list.
     */
    private var locations: List<WorkerLocation> = emptyList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requestProfile()
    }

    private fun requestProfile() {
        mApi.profile().enqueue(object : Callback<WorkerResponse> {
            override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                if (response.isSuccessful) {
                    parseWorkerResponse(response.body())
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                this@WorkerProfilePresenter.onFailure(t)
            }
        })
    }

    /**
     * If the body or its worker is null, only the loading indicator is hidden, and any worker
     * already stored stays as it was.
     */
    private fun parseWorkerResponse(workerResponse: WorkerResponse?) {
        workerResponse?.worker?.let { worker ->
            handleWorker(worker)
        } ?: run {
            viewState.hideLoading()
        }
    }

    /**
     * Null fields reach the view as defaults: rating 0.0f, review count 0, and empty strings for
     * description, phone and address. The worker is stored only after every view call has run.
     */
    private fun handleWorker(worker: Worker) {
        viewState.showMainInfo(
                workerPhoto = worker.photo,
                workerFirstName = worker.first_name,
                workerLastName = worker.last_name,
                workerFullName = worker.fullName,
                workerRoles = worker.roles.map(Role::title),
                workerDescription = worker.description ?: String.EMPTY
        )

        // When rating is unavailable, showRating is not called at all, so the view keeps whatever
        // rating state it already had.
        if (worker.isRatingAvailable) {
            viewState.showRating(worker.rating ?: 0.0f, worker.reviews_count ?: 0)
        }

        viewState.showContactInfo(worker.email, worker.phone ?: String.EMPTY, worker.location?.address ?: String.EMPTY)

        if (worker.public_profile) {
            viewState.showProfilePublic()
        } else {
            viewState.showProfilePrivate()
        }

        viewState.hideLoading()

        this.worker = worker
    }

    /**
     * Before the profile has loaded, this and the other update and edit methods below do nothing
     * and show no loading indicator.
     */
    fun updatePhoto(path: String) {
        if (worker != null) {
            viewState.showLoading()
            requestUploadPhoto(path)
        }
    }

    fun updateMainInfo(firstName: String, lastName: String, description: String) {
        if (worker != null) {
            viewState.showLoading()
            requestUpdateProfile(firstName, lastName, description)
        }
    }

    /**
     * Passes only phone, so the name and description arguments stay empty and keep the worker's
     * current values.
     */
    fun updateContactInfo(phone: String) {
        if (worker != null) {
            viewState.showLoading()
            requestUpdateProfile(phone = phone)
        }
    }

    fun editPhoto() {
        worker?.let {
            viewState.editPhoto()
        }
    }

    fun editMainInfo() {
        if (worker != null) {
            viewState.editMainInfo()
        }
    }

    fun editContactInfo() {
        if (worker != null) {
            viewState.editContactInfo()
        }
    }

    fun logout() {
        viewState.logout()
    }

    // Empty arguments keep the worker's current values
    private fun requestUpdateProfile(firstName: String = String.EMPTY, lastName: String = String.EMPTY, description: String = String.EMPTY, phone: String = String.EMPTY) {
        // Phone example: with an empty phone argument and worker.phone null, the else branch gives
        // an empty string, so a phone is always sent.
        worker?.let { worker ->
            worker.first_name = if (firstName.isNotEmpty()) firstName else worker.first_name
            worker.last_name = if (lastName.isNotEmpty()) lastName else worker.last_name
            worker.description = if (description.isNotEmpty()) description else worker.description
            worker.phone = if (phone.isNotEmpty()) phone else worker.phone ?: String.EMPTY

            mApi.updateProfile(WorkerRequest(worker)).enqueue(object : Callback<WorkerResponse> {
                override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                    // Loading is hidden and edit mode closed before the success check, so both
                    // also happen on an error reply.
                    viewState.hideLoading()
                    viewState.closeEditMode()
                    if (response.isSuccessful) {
                        parseWorkerResponse(response.body())
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                    this@WorkerProfilePresenter.onFailure(t)
                }
            })
        }
    }

    private fun requestUploadPhoto(path: String) {
        worker?.let { worker ->
            worker.photo = "data:image/png;base64," + readFileAsBase64String(path)

            val request = WorkerRequest(worker)
            mApi.updatePhoto(request).enqueue(object : Callback<WorkerResponse> {
                override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                    viewState.hideLoading()
                    viewState.closeEditMode()
                    if (response.isSuccessful) {
                        parseWorkerResponse(response.body())
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                    this@WorkerProfilePresenter.onFailure(t)
                }
            })
        }
    }

    private fun readFileAsBase64String(path: String): String {
        // Reads the whole file into memory; readBytes throws if the path can't be read, before any
        // request is made.
        val file = File(path).readBytes()
        return Base64.encodeToString(file, Base64.DEFAULT)
    }

    fun addressChanged(address: String) {
        // With fewer than three characters no search runs; "Ne" is ignored and "New" searches.
        // Earlier results stay shown and stored.
        if (address.length < 3) return

        mApi.searchLocation(address).enqueue(object : Callback<WorkerLocationResponse> {
            override fun onResponse(call: Call<WorkerLocationResponse>, response: Response<WorkerLocationResponse>) {
                if (response.isSuccessful) {
                    // A missing body or predictions list gives an empty list, and null entries are
                    // dropped, so showLocations always gets a list.
                    locations = response.body()?.predictions?.filterNotNull() ?: emptyList()
                    viewState.showLocations(locations.map(WorkerLocation::description))
                } else {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<WorkerLocationResponse>, t: Throwable) {
                this@WorkerProfilePresenter.onFailure(t)
            }
        })
    }

    fun saveLocation(description: String) {
        val location = worker?.location
        // Matches on the exact description text and takes the first match; if nothing matches, no
        // request is sent.
        val newLocation = locations.find { it.description == description }

        newLocation?.let {
            // Creates a location when the worker has none yet and updates the existing one
            // otherwise; both send only the chosen place_id.
            val request = if(location == null) {
                mApi.createLocation(WorkerLocationRequest(newLocation.place_id))
            } else {
                mApi.updateLocation(WorkerLocationRequest(newLocation.place_id))
            }

            request.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        viewState.hideLoading()
                        viewState.closeEditMode()
                        // The reply is typed Any and is not parsed, so the new address is shown by
                        // loading the whole profile again.
                        requestProfile()
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    this@WorkerProfilePresenter.onFailure(t)
                }
            })
        }
    }


    fun togglePublicProfile() {
        // With no worker loaded, neither branch runs. Going private switches the view and sends
        // the update here, while going public first asks for confirmation.
        when(worker?.public_profile) {
            true -> disablePublicProfile()
            false -> viewState.showPublicProfileConfirmation()
            null -> Unit
        }
    }

    /**
     * The view switches to public before the server answers; a later reply redraws from the
     * server's value.
     */
    fun enablePublicProfile() {
        viewState.showProfilePublic()
        updateProfileStatus(true)
    }

    fun disablePublicProfile() {
        viewState.showProfilePrivate()
        updateProfileStatus(false)
    }

    /**
     * Sends the whole stored worker with only the flag changed; the reply redraws every section
     * through parseWorkerResponse.
     */
    private fun updateProfileStatus(isPublic: Boolean) {
        worker?.let { worker ->
            worker.public_profile = isPublic

            mApi.updateProfile(WorkerRequest(worker)).enqueue(object : Callback<WorkerResponse> {
                override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                    viewState.hideLoading()
                    viewState.closeEditMode()
                    if (response.isSuccessful) {
                        parseWorkerResponse(response.body())
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                    this@WorkerProfilePresenter.onFailure(t)
                }
            })
        }
    }

    /**
     * Returns false until a profile has loaded.
     */
    fun isPublicProfile(): Boolean {
        return worker?.public_profile ?: false
    }

    fun shareProfile() {
        // Does nothing when no worker is loaded or the worker has no public profile URL.
        worker?.public_profile_url?.let { shareUrl ->
            viewState.shareProfile(shareUrl)
        }
    }
}
