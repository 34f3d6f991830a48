/*
 * Hosts the manager main screen: it inflates the layout, installs the toolbar, places the gigs
 * list fragment, and writes the user's first name into the title whenever the presenter sends it.
 */
package com.lorvitec.clevergig.manager.ui

import android.os.Bundle
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.ManagerGigsFragment
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity

class ManagerMainActivity : BaseMvpActivity(),
    ManagerMainActivityView {

    @InjectPresenter
    lateinit var mPresenter: ManagerMainActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_main)
        setUpToolbar()
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // it already holds, so replacing again would throw that state away.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContainer, ManagerGigsFragment())
                .commit()
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // The toolbar's own title is hidden because the name goes into the tvTitle view instead.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Both name callbacks fill the same format string, so client and manager names look identical.
     */
    override fun showClientName(firstName: String) {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.tvManagerMainTitle, firstName)
    }

    override fun showManagerName(firstName: String) {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.tvManagerMainTitle, firstName)
    }

}
