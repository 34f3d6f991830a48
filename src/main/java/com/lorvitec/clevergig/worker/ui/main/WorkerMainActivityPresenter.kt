/*
 * Drives the worker main screen. On its first attach it registers the device push token, and from
 * then on it turns notification broadcasts into view commands and runs the gig accept,
 * force-accept, decline and calendar sync requests. Each request is enqueued through mApi. Its
 * callback forwards a returned gig to viewState and sends failures to the inherited onApiError or
 * onFailure handlers. The public action methods show loading before they send a request, and each
 * onResponse hides it. When a plain accept fails with a force-accept error, the view asks the
 * worker to confirm. The view then calls forceAcceptGig, which sends the same request with 1
 * instead of null.
 */
package com.lorvitec.clevergig.worker.ui.main

import android.content.Intent

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.ApiErrorFactory
import com.lorvitec.clevergig.shared.network.models.ForceAcceptGigError
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.UpdateTokenRequest
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEvent
import com.lorvitec.clevergig.worker.utils.calendarevents.CalendarEventsManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * With Moxy's InjectViewState, viewState is created through the generated provider, so view
 * commands pass through WorkerMainActivityView$$State rather than straight to the activity.
 */
@InjectViewState
class WorkerMainActivityPresenter : WorkerMvpPresenter<WorkerMainActivityView>() {

    /**
     * Moxy calls onFirstViewAttach once per presenter instance, not on every re-attach, so the
     * token check runs once per presenter.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The flag becomes true only after a successful registration response, so a failed or
        // skipped attempt is tried again by the next presenter instance.
        if (!Utils.SharedPreferences.FCMTokenRegistered) {
            registerFCMToken()
        }
    }

    private fun registerFCMToken() {
        val deviceToken = Utils.SharedPreferences.deviceToken
        // A token that is empty or only whitespace sends no request and leaves the flag false.
        if (deviceToken.isNotEmpty() && deviceToken.isNotBlank()) {
            mApi.registerFCMToken(UpdateTokenRequest.create(deviceToken)).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        // The flag is stored in shared preferences, so later launches skip the
                        // request.
                        Utils.SharedPreferences.FCMTokenRegistered = true
                    } else {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    // This single-argument call resolves to the presenter's onFailure(Throwable),
                    // not to this two-argument callback, so it does not recurse.
                    onFailure(t)
                }
            })
        }
    }

    fun addGigToCalendar(gig: Gig) {
        CalendarEventsManager().addEventToCalendar(CalendarEvent.fromGig(gig))
    }

    fun removeGigFromCalendar(gigId: Int) {
        CalendarEventsManager().removeEventFromCalendar(gigId.toLong())
    }

    /**
     * Only the id is known here, so the gig is fetched first and the calendar event is rebuilt
     * from the server's copy.
     */
    fun updateGigInCalendar(gigId: Int) {
        requestGigAndUpdateCalendarEvent(gigId)
    }

    fun onBroadcastReceived(intent: Intent, fromBackground: Boolean) {
        // A broadcast without extras, or without a notification type, is ignored.
        val extras = intent.extras ?: return
        if (extras.containsKey("com.lorvitec.notification_type")) {
            val notificationType = extras.getString("com.lorvitec.notification_type") ?: return
            // gig_id arrives as a string. When it is missing the id becomes 0, and non-numeric
            // text makes toInt throw NumberFormatException.
            val gigId = extras.getString("gig_id")?.toInt() ?: 0
            val message = extras.getString("text") ?: "N/A"
            // Types not listed here do nothing. For example, "gig_invitation" with fromBackground
            // true opens the gig detail at once, and with false it shows the message together with
            // gig id for opening the detail.
            when (notificationType) {
                "admin_message" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationAdminMessageTitle, message)
                }
                "organization_added" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationOrganizationAdded, message)
                }
                "organization_restored" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationOrganizationRestored, message)
                }
                "organization_archived" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationOrganizationArchived, message)
                }
                "gig_invitation" -> {
                    // fromBackground is true when the notification arrived while the app was not
                    // in front. In that case the detail opens directly, without an in-app message
                    // first.
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "new_comment_gig" -> {
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "gig_created" -> {
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "gig_updated" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationShiftUpdatedTitle, message)
                    // No refetch happens here, and the view gets only the id.
                    viewState.gigUpdated(gigId)
                }
                "gig_assigned" -> {
                    // The gig is fetched in parallel, so the view also receives the full gig
                    // through gigAcceptedByManager, whatever this branch opens.
                    requestGigAcceptedByManager(gigId)
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "gig_accept" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationShiftAcceptTitle, message)
                    requestGigAcceptedByManager(gigId)
                }
                "gig_rejected" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationShiftRejectTitle, message)
                    viewState.gigRejected(gigId)
                }
                "gig_canceled" -> {
                    viewState.showNotificationMessage(R.string.tvNotificationShiftCanceledTitle, message)
                    viewState.gigCanceled(gigId)
                }
                "gig_approved" -> {
                    requestGigAcceptedByManager(gigId)
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "log_work" -> {
                    // The view switches to the completed tab, and no message is shown.
                    viewState.showCompletedGigsTab()
                }
                "gig_notified" -> {
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "gigs_published" -> {
                    // These notifications name no single gig, so UNDEFINED_GIG_ID goes with the
                    // message and the open gigs tab is selected.
                    viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, Gig.UNDEFINED_GIG_ID)
                    viewState.showOpenGigsTab()
                }
                "gig_invited" -> {
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
                "upcoming_gig" -> {
                    viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, Gig.UNDEFINED_GIG_ID)
                    viewState.showOpenGigsTab()
                }
                "new_comment_worklog" -> {
                    if (fromBackground) {
                        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    } else {
                        viewState.showNotificationMessageAndOpenGigDetail(message, OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
                    }
                }
            }
        }
    }

    fun showGigDetail(gigId: Int) {
        viewState.openGigDetail(OPEN_GIG_DETAIL_REQUEST_CODE, gigId)
    }

    /**
     * A successful response whose body or gig is null changes nothing in the view.
     */
    private fun requestGigAcceptedByManager(gigId: Int) {
        mApi.gig(gigId).enqueue(object : Callback<GigResponse> {
            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.gig?.let {
                        viewState.gigAcceptedByManager(it)
                    }
                } else {
                    onApiError(response)
                }
            }
        })
    }

    companion object {
        /**
         * The same request code is passed to every openGigDetail call in this presenter.
         */
        private const val OPEN_GIG_DETAIL_REQUEST_CODE = 104
    }

    /**
     * A null body or null gig leaves the calendar untouched, and only a returned gig updates its
     * event.
     */
    private fun requestGigAndUpdateCalendarEvent(gigId: Int) {
        mApi.gig(gigId).enqueue(object : Callback<GigResponse> {
            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.gig?.let {
                        CalendarEventsManager().updateCalendarEvent(CalendarEvent.fromGig(it))
                    }
                } else {
                    onApiError(response)
                }
            }
        })
    }

    /**
     * Loading is shown here and hidden in the callback's onResponse.
     */
    fun acceptGig(gigId: Int) {
        viewState.showLoading()
        requestAcceptGig(gigId)
    }

    fun forceAcceptGig(gigId: Int) {
        viewState.showLoading()
        requestForceAcceptGig(gigId)
    }

    private fun requestAcceptGig(gigId: Int) {
        // Passing null as the second argument makes a plain accept, while requestForceAcceptGig
        // passes 1 in the same place.
        mApi.acceptGig(gigId, null).enqueue(object : Callback<GigResponse> {
            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.gig?.let {
                        viewState.gigAccepted(it)
                    }
                } else {
                    // ApiErrorFactory parses the error body. A ForceAcceptGigError hands its
                    // message and gigId to the view so the worker can confirm. Any other error
                    // goes to the onApiError overload that takes a parsed error.
                    when (val apiError = ApiErrorFactory.create(response.errorBody())) {
                        is ForceAcceptGigError -> {
                            viewState.hideLoading()
                            viewState.showForceAcceptError(apiError.message, gigId)
                        }
                        else -> {
                            onApiError(apiError)
                        }
                    }
                }
            }
        })
    }

    private fun requestForceAcceptGig(gigId: Int) {
        // Any failure here goes to onApiError without checking for ForceAcceptGigError, so a
        // second confirmation prompt cannot arise from this path.
        mApi.acceptGig(gigId, 1).enqueue(object : Callback<GigResponse> {
            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.gig?.let {
                        viewState.gigAccepted(it)
                    }
                } else {
                    onApiError(response)
                }
            }

        })
    }

    /**
     * The view is told only to show and hide loading. A successful decline sends no other view
     * command.
     */
    fun declineGig(gigId: Int) {
        viewState.showLoading()
        requestDeclineGig(gigId)
    }

    private fun requestDeclineGig(gigId: Int) {
        mApi.declineGig(gigId).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                // An empty success body is expected, because the callback type is Void.
                if (!response.isSuccessful) {
                    onApiError(response)
                }
            }
        })
    }
}
