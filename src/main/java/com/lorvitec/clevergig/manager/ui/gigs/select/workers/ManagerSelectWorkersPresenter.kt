/*
 * Loads the workers a manager can pick for a gig and marks which ones are checked, choosing one of
 * three loading paths from the request code it was built with. The edit path first fetches the gig
 * to fill mInvitedWorkers, then fetches the gig workers into mGigWorkers, and shows both lists
 * merged by parseResponse. The create path skips the gig fetch and goes straight to the
 * gig-workers request. The filter path fetches workers by organization and role ids and marks them
 * in parseAllWorkersResponse. Failed calls go to the base presenter's onApiError or onFailure.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.UnInviteWorkerRequestBody
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.network.models.WorkersResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerSelectWorkersPresenter(
    private val mRequestCode: Int,
    private val mOrganizationId: Int? = null,
    private val mDate: String? = null,
    private val mStartAt: String? = null,
    private val mFinishAt: String? = null,
    private val mNightDate: String? = null,
    private val mNightStartAt: String? = null,
    private val mNightFinishAt: String? = null,
    private val mNight: Boolean? = null,
    private val mOrganizationIds: IntArray? = null,
    private val mRoleIds: IntArray? = null,
    private var mSelectedWorkersIds: IntArray? = null,
    private val mGigId: Int? = null
) : ManagerMvpPresenter<ManagerSelectWorkersView>() {

    /**
     * Workers already invited to the gig, filled only on the edit path before the gig-workers
     * request; they are appended after mGigWorkers and decide the checked state when editing.
     */
    private val mInvitedWorkers = ArrayList<Worker>()
    /**
     * Workers returned by the gig-workers request, kept only when available is true; the list is
     * cleared and refilled on each reload, not appended to.
     */
    private val mGigWorkers = ArrayList<Worker>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAppropriateWorkers()
    }

    /**
     * Re-runs whichever path mRequestCode selects, so a refresh on the edit path fetches the gig
     * again before the workers.
     */
    fun refreshWorkers() {
        getAppropriateWorkers()
    }

    private fun getAppropriateWorkers() {
        viewState.showListLoading()
        // A request code that matches none of the three branches starts no request.
        when (mRequestCode) {
            ManagerEditGigPresenter.SELECT_WORKERS_REQUEST_CODE -> requestGig()
            ManagerCreateGigPresenter.SELECT_WORKERS_REQUEST_CODE -> requestGigWorkers()
            ManagerFilterPresenter.SELECT_WORKERS_REQUEST_CODE -> requestAllWorkers()
        }
    }

    /**
     * Acts only on the edit screen and only for a worker found in mInvitedWorkers; unchecking any
     * other worker, or unchecking on another screen, sends nothing and changes no state here.
     */
    fun uncheckWorkerClicked(uncheckedWorkerId: Int) {
        if (mRequestCode == ManagerEditGigPresenter.SELECT_WORKERS_REQUEST_CODE) {
            mInvitedWorkers.find { it.id == uncheckedWorkerId }?.let {
                requestUnInviteWorker(uncheckedWorkerId)
            }
        }
    }

    private fun requestGigWorkers() {
        // mNight must be non-null whenever this runs; true is passed as true, while false is
        // passed as null. A gig id equal to Gig.UNDEFINED_GIG_ID is likewise sent as null.
        mApi.gigWorkers(
            gigId = if (mGigId == Gig.UNDEFINED_GIG_ID) null else mGigId,
            organizationId = mOrganizationId,
            roleIds = mRoleIds,
            scheduleDate = mDate,
            scheduleStartAt = mStartAt,
            scheduleFinishAt = mFinishAt,
            scheduleNightDate = mNightDate,
            scheduleNightStartAt = mNightStartAt,
            scheduleNightFinishAt = mNightFinishAt,
            night = if (mNight!!) mNight else null
        ).enqueue(object : Callback<WorkersResponse> {
            override fun onResponse(
                call: Call<WorkersResponse>,
                response: Response<WorkersResponse>
            ) {
                viewState.hideListLoading()
                if (response.isSuccessful) {
                    val workers = response.body()?.workers
                    // A successful response with no body or no workers list is reported as an
                    // unknown error, and both lists keep their previous contents.
                    if (workers == null) {
                        viewState.showError(R.string.errorUnknown)
                        return
                    }
                    mGigWorkers.clear()
                    // Only available workers are kept, but invited workers come from the gig, so
                    // parseResponse still shows them whatever their availability.
                    mGigWorkers.addAll(workers.filter {it.available})
                    parseResponse()
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<WorkersResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    private fun requestGig() {
        // mGigId must be non-null on the edit path. On success the list loader stays up here,
        // because requestGigWorkers hides it when the second response arrives.
        mApi.gig(mGigId!!).enqueue(object : Callback<GigResponse> {
            override fun onResponse(call: Call<GigResponse>, response: Response<GigResponse>) {
                if (response.isSuccessful) {
                    val gig = response.body()?.gig
                    if (gig == null) {
                        viewState.hideListLoading()
                        viewState.showError(R.string.errorUnknown)
                        return
                    }
                    // When the gig has no invited workers, mInvitedWorkers is left empty.
                    mInvitedWorkers.clear()
                    if (gig.hasInvitedWorkers()) {
                        mInvitedWorkers.addAll(gig.invited_workers!!)
                    }

                    // Chained only after mInvitedWorkers is refilled, because parseResponse reads
                    // it when this second response comes back.
                    requestGigWorkers()
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<GigResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    private fun requestUnInviteWorker(workerId: Int) {
        // mGigId must be non-null. On success the list reloads through getAppropriateWorkers,
        // which on the edit path fetches the gig again, so the checked states follow the server's
        // updated invitations.
        mApi.unInviteWorker(workerId, UnInviteWorkerRequestBody(mGigId!!)).enqueue(object :
            Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                viewState.hideLoading()
                if (response.isSuccessful) {
                    getAppropriateWorkers()
                } else if(!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    private fun parseResponse() {
        // Gig workers come first and invited workers after them; nothing is de-duplicated, so a
        // worker present in both lists is shown twice.
        val workers = ArrayList<Worker>()
        workers.addAll(mGigWorkers)
        workers.addAll(mInvitedWorkers)

        when (mRequestCode) {
            ManagerCreateGigPresenter.SELECT_WORKERS_REQUEST_CODE -> {
                // Checked is set from membership in mSelectedWorkersIds, e.g. ids [3, 7] with
                // workers 3 and 5 gives 3 checked and 5 unchecked; when the ids are null the flags
                // stay as the server sent them.
                mSelectedWorkersIds?.let { selectedWorkersIds ->
                    workers.forEach { worker ->
                        worker.checked = worker.id in selectedWorkersIds
                    }
                }
            }
            ManagerEditGigPresenter.SELECT_WORKERS_REQUEST_CODE -> {
                // Checked means contained in mInvitedWorkers by Worker equality, so every appended
                // invited worker is checked, and a gig worker is checked only if it equals one of
                // them.
                workers.forEach { worker ->
                    worker.checked =
                        worker in mInvitedWorkers
                }
            }
        }

        viewState.showWorkers(workers)
    }

    private fun requestAllWorkers() {
        mApi.workers(organizationIds = mOrganizationIds, roleIds = mRoleIds).enqueue(object :
            Callback<WorkersResponse> {
            override fun onResponse(
                call: Call<WorkersResponse>,
                response: Response<WorkersResponse>
            ) {
                viewState.hideListLoading()
                if (response.isSuccessful) {
                    val workers = response.body()?.workers
                    if (workers == null) {
                        viewState.showError(R.string.errorUnknown)
                        return
                    }
                    parseAllWorkersResponse(workers)
                } else if (!response.isSuccessful) {
                    onApiError(response)
                }
            }

            override fun onFailure(call: Call<WorkersResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    /**
     * Unlike parseResponse, this only ever sets checked to true, e.g. ids [2] checks worker 2 and
     * leaves every other worker's flag as received; a null list shows nothing.
     */
    private fun parseAllWorkersResponse(allWorkers: List<Worker>?) {
        allWorkers?.let {
            mSelectedWorkersIds?.let { selectedWorkersIds ->
                allWorkers.forEach { worker ->
                    if (worker.id in selectedWorkersIds) {
                        worker.checked = true
                    }
                }
            }
            viewState.showWorkers(allWorkers)
        }
    }
}
