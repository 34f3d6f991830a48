/*
 * Loads the roles list from the API and hands it to the view, marking the roles whose ids were
 * preselected. Loading starts when the first view attaches and again on refreshRoles. Both go
 * through getRoles, which shows the loading indicator before the request is enqueued. The
 * asynchronous callback hides loading and then does one of three things: it shows an unknown error
 * when a successful body has no roles, passes a non-success response to onApiError, or routes a
 * transport failure to the base presenter's onFailure.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Role
import com.lorvitec.clevergig.shared.network.models.RolesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerSelectRolePresenter(
    private val mOrganizationIds: IntArray?,
    private val mSelectedRolesIds: IntArray?,
    private val mSelectedRoleCount: Int?
) : ManagerMvpPresenter<ManagerSelectRoleView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getRoles()
    }

    fun refreshRoles() = getRoles()

    private fun getRoles() {
        viewState.showLoading()
        requestRoles()
    }

    private fun requestRoles() {
        mApi.roles().enqueue(object : Callback<RolesResponse> {
            override fun onResponse(call: Call<RolesResponse>, response: Response<RolesResponse>) {
                viewState.hideLoading()
                when {
                    response.isSuccessful -> {
                        val roles = response.body()?.roles
                        if (roles == null)
                            viewState.showError(R.string.errorUnknown)
                        else
                            parseResponse(roles)
                    }
                    !response.isSuccessful -> onApiError(response)
                }
            }

            override fun onFailure(call: Call<RolesResponse>, t: Throwable) {
                this@ManagerSelectRolePresenter.onFailure(t)
            }
        })
    }

    private fun parseResponse(roles: List<Role>) {

        // Every role starts at count 1, so unselected roles keep 1. For example, with ids [3] and
        // count 5, role 3 becomes checked with count 5, while role 4 stays unchecked with count 1.
        roles.forEach { it.count = 1 }

        mSelectedRolesIds?.let { ids ->
            roles.forEach { role ->
                if (ids.contains(role.id)) role.checked = true
                // This runs only for checked roles, and only when mSelectedRolesIds is
                // non-null; otherwise mSelectedRoleCount is ignored.
                if (ids.contains(role.id)) mSelectedRoleCount?.let { role.count = it }
            }
        }

        viewState.showRoles(roles)
    }
}
