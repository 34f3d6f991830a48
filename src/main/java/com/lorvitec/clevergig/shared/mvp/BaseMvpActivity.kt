/*
 * Implements BaseMvpView on top of the Moxy-driven activity. It keeps one loading dialog per
 * activity instance, builds it in onCreate and closes it in onDestroy. Errors and the update
 * prompt are shown as Anko alerts.
 */
package com.lorvitec.clevergig.shared.mvp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.moxy.MvpAppCompatActivity
import com.lorvitec.clevergig.worker.widget.LoadingDialog

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

/**
 * The activity twin of BaseMvpFragment: loading dialog, error alerts and the update prompt.
 */
open class BaseMvpActivity : MvpAppCompatActivity(), BaseMvpView {
    /**
     * Null until onCreate runs, so showLoading or hideLoading called earlier does nothing instead
     * of throwing.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingDialog = LoadingDialog(this)
    }

    override fun onDestroy() {
        // Closed before super.onDestroy, so a dialog that is still showing is dismissed while its
        // activity is still alive.
        mLoadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun hideLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Resolves the resource to text first, so both overloads end in the same alert.
     */
    override fun showError(stringResId: Int) = showError(getString(stringResId))

    override fun showError(error: String) {
        alert(Appcompat) {
            title = getString(R.string.errorTitle)
            message = error
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    override fun showUpdateAvailableDialog(message: String) {
        alert(Appcompat) {
            title = getString(R.string.errorTitle)
            this.message = message
            positiveButton(getString(R.string.errorUpdateAvailableUpdate)) {
                try {
                    // Tries the market: scheme first; when no app handles it, the catch falls back
                    // to the web page for the same package name.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                }
                // Both buttons call finish, so once the update prompt appears the user cannot stay
                // on this screen.
                finish()
            }
            negativeButton(getString(R.string.errorUpdateAvailableExit)) { finish() }
        }.show()
    }
}
