/*
 * Supplies the worker main screen's pager with four fixed tab fragments: gigs, agenda, profile and
 * agencies, in that order. The adapter owns the fragment instances, and their list positions are
 * the tab indexes.
 */
package com.lorvitec.clevergig.worker.ui.main

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesFragment
import com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaFragment
import com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsFragment
import com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfileFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, while the other
 * pages stay at STARTED.
 */
class WorkerMainActivityPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list is built once per adapter, so position 0 is always gigs and position 3 is always
     * agencies.
     */
    private val mTabFragments = listOf(
            WorkerGigsFragment(),
            WorkerAgendaFragment(),
            WorkerProfileFragment(),
            WorkerAgenciesFragment()
    )

    /**
     * Any position outside 0..3 throws IndexOutOfBoundsException, but the pager only asks for
     * positions below getCount.
     */
    override fun getItem(position: Int): BaseMvpFragment {
        return mTabFragments[position]
    }

    override fun getCount(): Int {
        return mTabFragments.size
    }
}
