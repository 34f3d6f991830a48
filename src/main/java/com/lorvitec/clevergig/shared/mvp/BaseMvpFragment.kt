/*
 * Base fragment that puts the shared view contract into effect: a loading dialog for progress,
 * alert dialogs for errors, and an update prompt that leads to the app's store page. The loading
 * dialog is created in onCreate only when the fragment has an activity. Until then, showLoading
 * and hideLoading do nothing. Every dialog is built on the fragment's activity and is skipped when
 * there is none.
 */
package com.lorvitec.clevergig.shared.mvp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.moxy.MvpAppCompatFragment
import com.lorvitec.clevergig.worker.widget.LoadingDialog

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

open class BaseMvpFragment : MvpAppCompatFragment(), BaseMvpView {
    private var mLoadingDialog: LoadingDialog? = null

    companion object {
        private const val APP_MARKET_URL = "market://details?id="
        private const val APP_MARKET_WEB_URL = "http://play.google.com/store/apps/details?id="
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity ?: return

        mLoadingDialog = LoadingDialog(activity!!)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun hideLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Both error dialogs use the same error title and an OK button that only closes the alert.
     */
    override fun showError(stringResId: Int) {
        activity?.alert(Appcompat) {
            title = getString(R.string.errorTitle)
            message = getString(stringResId)
            positiveButton(android.R.string.ok) {}
        }?.show()
    }

    override fun showError(error: String) {
        activity?.alert(Appcompat) {
            title = getString(R.string.errorTitle)
            message = error
            positiveButton(android.R.string.ok) {}
        }?.show()
    }

    override fun showUpdateAvailableDialog(message: String) {
        activity?.alert(Appcompat) {
            title = getString(R.string.errorTitle)
            this.message = message
            positiveButton(getString(R.string.errorUpdateAvailableUpdate)) {
                val appPackageName = activity?.packageName

                // The market scheme is tried first. If no app handles it, the same package id is
                // opened through the web store URL.
                try {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APP_MARKET_URL + appPackageName)))
                } catch (anfe: ActivityNotFoundException) {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APP_MARKET_WEB_URL + appPackageName)))
                }
                // Finishes the activity after starting the store, as the exit button also does.
                activity?.finish()
            }

            negativeButton(getString(R.string.errorUpdateAvailableExit)) {
                activity?.finish()
            }
        }?.show()
    }
}
