/*
 * Loads the signed-in user's first name for the main screen title. On first attach it reads the
 * user type from shared preferences, shows any cached name at once, and always fetches the
 * matching profile. A successful response stores the name (for managers also the manager type) in
 * preferences and pushes it to the view. Error responses and transport failures go to the base
 * presenter's handlers, which hide the loading indicator.
 */
package com.lorvitec.clevergig.manager.ui

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.manager.mvp.ManagerMvpPresenter
import com.lorvitec.clevergig.shared.network.models.ClientProfileResponse
import com.lorvitec.clevergig.shared.network.models.ManagerProfileResponse
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ManagerMainActivityPresenter : ManagerMvpPresenter<ManagerMainActivityView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter, not on each reattach; Moxy replays the recorded view commands
        // to a recreated view instead.
        val session = Session.from(Utils.SharedPreferences.userType)
        if (session.isClient) {
            val name = Utils.SharedPreferences.clientName
            // A profile request is sent whether or not a name is cached; a cached name only lets
            // the title appear before the reply arrives.
            if (null == name) {
                getClientProfile()
            } else {
                viewState.showClientName(name)
                getClientProfile()
            }
        } else if (session.isManager) {
            val name = Utils.SharedPreferences.managerName
            if (null == name) {
                getManagerProfile()
            } else {
                viewState.showManagerName(name)
                getManagerProfile()
            }
        }
    }

    private fun getClientProfile() {
        viewState.showLoading()
        requestClientProfile()
    }

    /**
     * The callback arrives asynchronously; view calls go through the view state, so they are
     * recorded even if the activity is detached at that moment.
     */
    private fun requestClientProfile() {
        mApi
            .clientProfile()
            .enqueue(object : Callback<ClientProfileResponse> {
                override fun onResponse(call: Call<ClientProfileResponse>, response: Response<ClientProfileResponse>) {
                    viewState.hideLoading()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A successful reply with no body or no client only hides the loading
                        // indicator and keeps any name already shown.
                        if (null != body?.client) {
                            val name = body.client.first_name
                            Utils.SharedPreferences.setClientName(name)
                            viewState.showClientName(name)
                        }
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<ClientProfileResponse>, throwable: Throwable) {
                    // Resolves to the presenter's one-argument onFailure, not this two-argument
                    // callback, so the shared failure handling runs.
                    onFailure(throwable)
                }
            })
    }

    private fun getManagerProfile() {
        viewState.showLoading()
        requestManagerProfile()
    }

    private fun requestManagerProfile() {
        mApi
            .managerProfile()
            .enqueue(object : Callback<ManagerProfileResponse> {
                override fun onResponse(
                    call: Call<ManagerProfileResponse>,
                    response: Response<ManagerProfileResponse>
                ) {
                    viewState.hideLoading()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (null != body?.manager) {
                            val name = body.manager.first_name
                            // The manager type is stored from the same response before the name.
                            Utils.SharedPreferences.setManagerType(body.manager.manager_type)
                            Utils.SharedPreferences.setManagerName(name)
                            // The manager name is shown through showClientName; the activity
                            // renders both callbacks the same way.
                            viewState.showClientName(name)
                        }
                    } else if (!response.isSuccessful) {
                        onApiError(response)
                    }
                }

                override fun onFailure(call: Call<ManagerProfileResponse>, throwable: Throwable) {
                    onFailure(throwable)
                }
            })
    }
}
