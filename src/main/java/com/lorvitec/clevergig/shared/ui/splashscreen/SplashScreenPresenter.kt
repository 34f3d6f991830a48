/*
 * Drives the splash screen: on the first view attach it picks a random title and subtitle, then
 * routes the user by the stored login state. Logged-out users go straight to login. Worker
 * sessions first load and save the worker profile over the network, while client and manager
 * sessions open the manager screen after a 2-second delay.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import android.os.Handler

import com.arellomobile.mvp.InjectViewState
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpPresenter
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class SplashScreenPresenter(titles: Array<String>, subTitles : Array<String>) :
    BaseMvpPresenter<SplashScreenView>() {

    companion object {
        private const val SPLASH_SCREEN_TIME = 2000L
    }

    private val mTitles: List<String> = titles.toList()
    private val mSubTitles: List<String> = subTitles.toList()
    private val mRandom = Random()


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showRandomQuote()
        checkUserLoggedInState()
    }


    private fun showRandomQuote() {
        // nextInt throws if mTitles is empty. With 5 titles the index is 0 to 4, and the same
        // index picks the subtitle, so mSubTitles needs at least as many entries.
        val index = mRandom.nextInt(mTitles.size)
        val title = mTitles[index]
        val subTitle = mSubTitles[index]
        viewState.showRandomQuote(title, subTitle)
    }

    private fun checkUserLoggedInState() {
        if (!SharedPreferences.isUserLoggedIn) {
            viewState.showLoginScreen()
        } else {
            val userType = SharedPreferences.userType
            val session = Session.from(userType)
            if (session.isWorker) {
                getWorkerProfile()
            } else if (session.isClient) {
                // Handler() is bound to the calling thread's Looper, and the delay keeps the quote
                // on screen for SPLASH_SCREEN_TIME before navigating. If none of the three session
                // flags is set, no screen is requested.
                Handler().postDelayed({ viewState.showManagerMainScreen() }, SPLASH_SCREEN_TIME)
            } else if (session.isManager) {
                Handler().postDelayed({ viewState.showManagerMainScreen() }, SPLASH_SCREEN_TIME)
            }
        }
    }


    private fun getWorkerProfile() {
        ClevergigWorkerApi.api.profile()
            .enqueue(object : Callback<WorkerResponse> {
                override fun onResponse(
                    call: Call<WorkerResponse>,
                    response: Response<WorkerResponse>
                ) {
                    // A successful response with no body or no worker is reported as errorUnknown.
                    // HTTP errors go to onApiError and transport failures to the presenter's
                    // onFailure. Only a worker that has been saved leads to the worker screen.
                    if (response.isSuccessful) {
                        val workerResponse = response.body()
                        val worker = workerResponse?.worker
                        if (worker != null) {
                            SharedPreferences.saveWorker(worker)
                            viewState.showWorkerMainScreen()
                        } else {
                            viewState.showError(R.string.errorUnknown)
                        }
                    } else {
                        if (!response.isSuccessful) {
                            onApiError(response)
                        }
                    }

                }

                override fun onFailure(
                    call: Call<WorkerResponse>,
                    t: Throwable
                ) = this@SplashScreenPresenter.onFailure(t)
            })
    }

}
