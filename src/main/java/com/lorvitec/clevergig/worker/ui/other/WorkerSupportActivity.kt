package com.lorvitec.clevergig.worker.ui.other

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.lorvitec.clevergig.R

/**
 * Support screen opened from the login help buttons and the profile: tells the worker how to
 * reach support; the toolbar's back arrow closes it.
 */
class WorkerSupportActivity : AppCompatActivity() {

    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.requireContext(), WorkerSupportActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_support)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}
