/*
 * Runs the manager's gig detail screen. On first attach it loads one gig by id through mApi, keeps
 * it in gig, and pushes each field to the view state. Publish, edit and remove first block a
 * manager whose stored managerType is "external". Remove waits for a confirmation dialog before it
 * sends its request. Every response hides loading; unsuccessful responses go to onApiError and
 * transport failures go to the base presenter's onFailure.
 */
package com.lorvitec.clevergig.manager.ui.gigs.detail

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerGigDetailPresenter(private val gigId: Int) :
    ManagerMvpPresenter<ManagerGigDetailView>() {
    companion object {
        /**
         * Matched in onActivityResult so that only a result from the edit screen reloads the gig.
         */
        const val OPEN_EDIT_GIG_REQUEST_CODE = 104
    }

    /**
     * Set only after a successful load. While it is null, editClicked's manual-approve check
     * evaluates to false and lets the edit through.
     */
    private var gig: Gig? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // With the sentinel id no request is sent, and the screen only shows an error.
        if (gigId == Gig.UNDEFINED_GIG_ID) {
            viewState.showError(R.string.errorUnknown)
            return
        }
        getGig()
    }

    fun publishClicked() {
        val sessionType = Session.from(Utils.SharedPreferences.userType)
        val managerType = Utils.SharedPreferences.managerType
        // Blocks only when both conditions hold. Other session types, and managers with any other
        // managerType, go on to publish.
        if (sessionType.isManager && managerType == "external") {
            viewState.showError(R.string.errorExternalManagerActionRestricted)
            return
        }
        viewState.showLoading()
        requestPublishGig()
    }

    fun editClicked() {
        // Checked before the role restriction, so a manual-approve gig shows this error even to an
        // external manager.
        if (gig?.isManualApprove() == true) {
            viewState.showError(R.string.errorCantEditThisTypeOfTheShift)
            return
        }
        val sessionType = Session.from(Utils.SharedPreferences.userType)
        val managerType = Utils.SharedPreferences.managerType
        if (sessionType.isManager && managerType == "external") {
            viewState.showError(R.string.errorExternalManagerActionRestricted)
            return
        }
        viewState.editGig(OPEN_EDIT_GIG_REQUEST_CODE, gigId)
    }

    fun removeClicked() {
        val sessionType = Session.from(Utils.SharedPreferences.userType)
        val managerType = Utils.SharedPreferences.managerType
        if (sessionType.isManager && managerType == "external") {
            viewState.showError(R.string.errorExternalManagerActionRestricted)
            return
        }
        viewState.showRemoveGigDialog()
    }

    /**
     * This method has no role check; removeClicked applies it before the dialog can appear.
     */
    fun confirmRemoveClicked() {
        viewState.showLoading()
        requestRemoveGig()
    }

    private fun requestRemoveGig() {
        mApi.removeGig(gigId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> viewState.gigRemoved()
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The one-argument call resolves to the presenter's onFailure(Throwable), not back
                // to this two-argument callback method.
                onFailure(t)
            }
        })
    }

    /**
     * Only the first load shows loading here. onActivityResult calls requestGig directly, so a
     * reload shows no indicator but still calls hideLoading.
     */
    private fun getGig() {
        viewState.showLoading()
        requestGig()
    }

    private fun requestGig() {
        mApi.gig(gigId).enqueue(object : Callback<GigResponse> {
            override fun onResponse(
                call: Call<GigResponse>,
                response: Response<GigResponse>
            ) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> {
                        // A successful response with a null body or a null gig is treated as an
                        // unknown error.
                        val gig = response.body()?.gig
                        if (gig == null) {
                            viewState.showError(R.string.errorUnknown)
                            return
                        }
                        // The qualified this is needed because the local val gig shadows the
                        // field.
                        this@ManagerGigDetailPresenter.gig = gig
                        handleGig(gig)
                    }
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * showGigCustomAttributes runs last and reads the description and expire flags again to decide
     * how much to hide.
     */
    private fun handleGig(gig: Gig) {
        showGigTitle(gig)
        showGigOrganization(gig)
        showGigLocation(gig)
        showGigDate(gig)
        showGigTimeFrom(gig)
        showGigTimeTo(gig)
        showGigRole(gig)
        showGigWorkers(gig)
        showGigDescription(gig)
        showGigHiddenDescription(gig)
        showAcceptUntil(gig)
        showPublishView(gig)
        showGigCustomAttributes(gig)
    }

    private fun showGigTitle(gig: Gig) {
        viewState.showGigTitle(gig.title)
    }

    private fun showGigOrganization(gig: Gig) {
        val gigOrganizationTitle = gig.organizationTitle()
        viewState.showGigOrganizationTitle(gigOrganizationTitle)
    }

    private fun showGigLocation(gig: Gig) {
        // A missing location or address becomes an empty string, and a missing role becomes count
        // 0.
        val gigLocation = gig.location?.address ?: ""
        viewState.showGigLocationTitle(gigLocation)
    }

    private fun showGigDate(gig: Gig) {
        val formattedGigDate = Utils.Date.getGigDateForGigDetail(gig.date)
        viewState.showGigDate(formattedGigDate)
    }

    private fun showGigTimeFrom(gig: Gig) {
        viewState.showGigTimeFrom(gig.startTime())
    }

    private fun showGigTimeTo(gig: Gig) {
        viewState.showGigTimeTo(gig.endTime())
    }

    private fun showGigRole(gig: Gig) {
        val gigRole = gig.role?.title ?: ""
        val roleCount = gig.role?.count ?: 0
        viewState.showGigRole(gigRole, roleCount)
    }

    private fun showGigWorkers(gig: Gig) {
        // Accepted workers come first and then invited ones. Example: 2 accepted and 1 invited
        // give 3 entries, and only the first two have accepted = true. The flag is written onto
        // the gig's own worker objects.
        val workers = arrayListOf<Worker>()
        when {
            gig.hasBothInvitedAndAcceptedWorkers() -> {
                gig.workers?.forEach { it.accepted = true }
                workers.addAll(gig.workers!!)
                workers.addAll(gig.invited_workers!!)
            }
            gig.hasAcceptedWorkers() -> {
                gig.workers?.forEach { it.accepted = true }
                workers.addAll(gig.workers!!)
            }
            gig.hasInvitedWorkers() -> workers.addAll(gig.invited_workers!!)
        }

        // An empty result calls clearGigWorkers, so a reload after an edit removes any list shown
        // before.
        if (workers.isNotEmpty()) {
            viewState.showGigWorkers(workers)
        } else {
            viewState.clearGigWorkers()
        }
    }

    private fun showGigDescription(gig: Gig) {
        // When there is no description, nothing is sent to the view, so nothing is hidden here.
        if (gig.hasDescription()) {
            viewState.showGigDescription(gig.description!!)
        }
    }

    private fun showGigHiddenDescription(gig: Gig) {
        if (gig.hasHiddenDescription()) {
            viewState.showGigHiddenDescription(gig.hidden_description!!)
        }
    }

    private fun showAcceptUntil(gig: Gig) {
        if (gig.hasExpireDueDate()) {
            viewState.showGigAcceptUntil(
                Utils.Date.getExpireDueDate(gig.expire_due_date!!)
            )
        }
    }

    private fun showPublishView(gig: Gig) {
        // This only switches the publish view on; it is switched off only after a successful
        // publish.
        if (gig.isDraft()) {
            viewState.showPublishView(true)
        }
    }

    private fun showGigCustomAttributes(gig: Gig) {
        val customGigAttributes = gig.custom_gig_attributes
        // A null list sends nothing to the view. An empty list hides the attributes and passes
        // true only when description, hidden description and accept-until date are all absent.
        if (customGigAttributes != null) {
            when {
                customGigAttributes.isNotEmpty() ->
                    viewState.showGigCustomAttributes(customGigAttributes)
                else -> viewState.hideGigCustomAttributes(
                    !gig.hasDescription() && !gig.hasHiddenDescription() && !gig.hasExpireDueDate()
                )
            }
        }
    }

    private fun requestPublishGig() {
        mApi.publishGig(gigId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> {
                        viewState.gigPublished()
                        // Removes the publish view after success, because the gig is no longer a
                        // draft.
                        viewState.showPublishView(false)
                    }
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code or request code is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                OPEN_EDIT_GIG_REQUEST_CODE -> {
                    requestGig()
                    // Called right after the reload is queued, before its response arrives.
                    viewState.gigUpdated()
                }
            }
        }
    }
}
