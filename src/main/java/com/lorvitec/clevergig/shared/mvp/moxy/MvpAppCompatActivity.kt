/*
 * Maps each activity callback onto the delegate: create once, attach on start and again on resume,
 * detach on save, stop and destroy, and run the final destroy only while the activity is
 * finishing.
 */
package com.lorvitec.clevergig.shared.mvp.moxy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.arellomobile.mvp.MvpDelegate

/**
 * The activity twin of MvpAppCompatFragment: an AppCompatActivity that drives Moxy's MvpDelegate,
 * destroying its presenters only when the activity finishes.
 */
open class MvpAppCompatActivity : AppCompatActivity() {
    /**
     * First used in onCreate, so the delegate is built there, after super.onCreate, and is kept
     * for the life of this activity instance.
     */
    val mvpDelegate: MvpDelegate<out MvpAppCompatActivity> by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDetach()
        // A rotation also destroys the activity, but isFinishing is false then, so the presenters
        // survive for the recreated instance.
        if (isFinishing) {
            mvpDelegate.onDestroy()
        }
    }
}
