/*
 * Loads the worker's roles from the profile endpoint and marks which are selected before showing
 * them. The first view attach and every refreshRoles call go through getRoles, which shows loading
 * and enqueues the request; the callback either parses the body, reports an HTTP error through
 * onApiError, or passes a network failure to the presenter's single-argument onFailure.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.worker.mvp.WorkerMvpPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class WorkerSelectRolePresenter(private val mSelectedRolesIds: IntArray?) : WorkerMvpPresenter<WorkerSelectRoleView>() {

    private var mShownRoles: List<Role>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getRoles()
    }

    fun refreshRoles() {
        getRoles()
    }

    private fun getRoles() {
        viewState.showLoading()
        requestRoles()
    }

    private fun requestRoles() {
        mApi.profile().enqueue(object : Callback<WorkerResponse> {
            override fun onResponse(call: Call<WorkerResponse>, response: Response<WorkerResponse>) {
                when {
                    response.isSuccessful -> parseWorkerResponse(response.body())
                    response.isSuccessful.not() -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<WorkerResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    private fun parseWorkerResponse(workerResponse: WorkerResponse?) {
        // A null body or worker, and on the next line a null role list, only hide loading and
        // leave the previous list on screen.
        when (workerResponse?.worker) {
            null -> viewState.hideLoading()
            else -> {
                val roles = workerResponse.worker.roles ?: return viewState.hideLoading()
                // Caller-preselected ids, or on a refresh the roles checked on screen, mark
                // matching fetched roles as checked. Ids absent from the profile are ignored.
                val selectedIds = mShownRoles?.filter { it.checked }?.map { it.id }
                        ?: mSelectedRolesIds?.toList()
                // After the first load, selection comes only from mShownRoles' checked flags:
                // caller ids [2, 5] check role 2 among fetched 1, 2, 3, and later refreshes never
                // consult the caller ids again, even if no shown role is checked.
                if (selectedIds != null) {
                    for (role in roles) {
                        if (selectedIds.contains(role.id)) {
                            role.checked = true
                        }
                    }
                }
                mShownRoles = roles

                viewState.hideLoading()
                viewState.showRoles(roles)
            }
        }
    }



}
