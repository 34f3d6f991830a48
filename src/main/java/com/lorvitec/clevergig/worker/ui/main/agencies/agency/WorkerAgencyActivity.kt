/*
 * Hosts the agency detail screen. It sets up the toolbar and, when branding is on, tints the
 * toolbar and status bar with the stored brand color. It then places a WorkerAgencyFragment for
 * the agency id read from the launching intent. start builds that intent from a calling fragment,
 * and the fragment later replaces the toolbar title through setCenterTitle.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.ColorUtils
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import kotlinx.android.synthetic.main.worker_activity_agency.*

class WorkerAgencyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_agency)


        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Color.parseColor throws IllegalArgumentException when the stored brand color string
        // cannot be parsed as a color.
        if (SharedPreferences.appBrandingEnabled()) {
            toolbar.setBackgroundColor(Color.parseColor(SharedPreferences.appBrandColor()))
            this.window.statusBarColor = ColorUtils.darken(
                    Color.parseColor(SharedPreferences.appBrandColor()),
                    12
            )
        }
        // This is the default title until the fragment sets the agency's own title once data
        // arrives.
        toolbar.title = getString(R.string.tvAgencyTitle)

        supportFragmentManager.beginTransaction().replace(
            R.id.flContainer,
            WorkerAgencyFragment.newInstance(intent?.getIntExtra(KEY_AGENCY_ID, 0)))
                .commitAllowingStateLoss()
    }

    // A null title leaves the current toolbar title unchanged.
    fun setCenterTitle(title: String?) {
        title?.let { toolbar.title = title }
    }

    fun setCenterTitle(@StringRes titleResId: Int) {
        toolbar.setTitle(titleResId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Activity's back button
        if (id == android.R.id.home) {
            // The up arrow closes this screen instead of navigating to a declared parent activity.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val KEY_AGENCY_ID = "agency_id"

        fun start(fragment: Fragment, agencyId: Int?) {
            val intent = Intent(fragment.context, WorkerAgencyActivity::class.java)
            intent.putExtra(KEY_AGENCY_ID, agencyId)
            fragment.startActivity(intent)
        }
    }
}
