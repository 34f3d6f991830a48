/*
 * Supplies the gigs screen's ViewPager with a fixed list of tab fragments and maps positions 0 to
 * 3 to localized titles.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvitec.clevergig.R

class WorkerGigPagerAdapter(private val fragments: List<Fragment>, val context: Context?, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * Titles exist only for four positions, so a list longer than four throws here. A null context
     * yields null titles.
     */
    override fun getPageTitle(position: Int) = when (position) {
        0 -> context?.getString(R.string.tvOpenGigsTitle)
        1 -> context?.getString(R.string.tvAppliedGigsTitle)
        2 -> context?.getString(R.string.tvAcceptedGigsTitle)
        3 -> context?.getString(R.string.tvCompletedGigsTitle)
        else -> throw IllegalArgumentException("Couldn't find proper title for position $position")
    }

}
