/*
 * Drives a RecyclerView list of applied gigs: each gig is shown in one of five row layouts, its
 * fields are filled in, and taps go to the two callbacks from the constructor. Callers update the
 * data in three ways. setGigs replaces the list and dispatches a DiffUtil result. addGigs appends
 * a page and reports the new range through moreDataLoaded. clearGigs empties everything. Both
 * setGigs and addGigs first set the inherited shouldLoadMore flag. A separate LoadingViewHolder
 * row comes from getLoadingViewHolder and is never bound to a gig.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.applied

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.load
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter
import com.wearebrain.ake.view.setVisible
import kotlinx.android.synthetic.main.worker_rv_item_default_applied_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_group_applied_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_invited_applied_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_night_applied_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_urgent_applied_gig.view.*

class WorkerAppliedGigsAdapter(
    private val onGigClick: (Gig) -> Unit,
    private val onRefuseGigClick: (Gig) -> Unit
) : KRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    // Backing list in display order; positions from the RecyclerView index straight into it. It is
    // changed in place, never reassigned, so setGigs can hand it to the diff callback as the old
    // list.
    private val mGigs: MutableList<Gig> = mutableListOf()

    // View-type ids returned by getViewType and matched in onCreateView. Only their distinctness
    // matters: which type a gig gets depends on the order of checks in getViewType, not on these
    // numbers.
    companion object {
        private const val VIEW_TYPE_GROUP = 5
        private const val VIEW_TYPE_NIGHT = 4
        private const val VIEW_TYPE_URGENT = 3
        private const val VIEW_TYPE_INVITED = 2
        private const val VIEW_TYPE_DEFAULT = 1
    }

    // Replaces the whole list with an animated diff. DiffUtil.calculateDiff runs synchronously
    // over the current mGigs, so it must come before clear/addAll, or the old side would already
    // hold the new items. The result is dispatched only after mGigs holds the new data, because
    // the adapter must already report the new contents when the notifications arrive. For example,
    // old [A, B] and new [B, C] lead to a removal of A and an insertion of C, not a full rebind.
    fun setGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        val result = DiffUtil.calculateDiff(WorkerGigsDiffUtilCallback(mGigs, gigs))
        mGigs.apply {
            clear()
            addAll(gigs)
        }
        result.dispatchUpdatesTo(this)
    }

    // Appends a page without diffing. moreDataLoaded gets the start index and size of the appended
    // block: with 10 gigs held and 5 added it receives (10, 5). An empty page gives (size, 0).
    fun addGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        val oldCount = mGigs.size
        mGigs.addAll(gigs)
        moreDataLoaded(oldCount, mGigs.size - oldCount)
    }

    // Empties the list and calls notifyDataSetChanged, so there are no item animations and every
    // visible row is dropped at once.
    fun clearGigs() {
        mGigs.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mGigs.size
    }

    // The first matching check wins, so priority is invited, then urgent, night, group and
    // default. A gig that is both invited and urgent shows the invited layout. The group layout is
    // used only when none of the first three apply.
    override fun getViewType(position: Int): Int {
        val gig = mGigs[position]
        return when {
            gig.isInvited() -> VIEW_TYPE_INVITED
            gig.isUrgent() -> VIEW_TYPE_URGENT
            gig.isNight() -> VIEW_TYPE_NIGHT
            gig.showAsGroup() -> VIEW_TYPE_GROUP
            else -> VIEW_TYPE_DEFAULT
        }
    }

    // Turns each view-type id into its layout and holder. Any other id throws
    // IllegalArgumentException instead of returning a holder with the wrong views.
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_default_applied_gig, parent, false)
                DefaultGigViewHolder(view)
            }
            VIEW_TYPE_INVITED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_invited_applied_gig, parent, false)
                InvitedGigViewHolder(view)
            }
            VIEW_TYPE_URGENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_urgent_applied_gig, parent, false)
                UrgentGigViewHolder(view)
            }
            VIEW_TYPE_NIGHT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_night_applied_gig, parent, false)
                NightGigViewHolder(view)
            }
            VIEW_TYPE_GROUP -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_group_applied_gig, parent, false)
                GroupGigViewHolder(view)
            }
            else -> throw IllegalArgumentException("Couldn't create proper view for view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Tested before mGigs is indexed, so the footer row never reads the gig list.
        if (holder is LoadingViewHolder) {
            // the loading view needs no binding
            return
        }
        val gig = mGigs[position]
        // Dispatch by holder type. There is no else branch, so a holder of any other type is
        // passed to super without gig data.
        when (holder) {
            is DefaultGigViewHolder -> holder.bind(gig)
            is InvitedGigViewHolder -> holder.bind(gig)
            is UrgentGigViewHolder -> holder.bind(gig)
            is NightGigViewHolder -> holder.bind(gig)
            is GroupGigViewHolder -> holder.bind(gig)
        }
        // Runs after the gig has been bound, so whatever the base class does in its own
        // onBindViewHolder sees a filled-in row.
        super.onBindViewHolder(holder, position)
    }

    // Builds the footer row from the load-more layout; LoadingViewHolder has no bind method.
    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.worker_rv_item_load_more, parent, false)
        return LoadingViewHolder(view)
    }

    // Row for gigs that match none of the special checks. It has a refuse icon in addition to the
    // row click.
    inner class DefaultGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(gig: Gig) {
            itemView.apply {
                // The logo comes from shared preferences keyed by the gig's organization client
                // id, not from the gig itself.
                ivDefaultGigIcon.load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
                // Listeners are set again on every bind, and their lambdas capture this gig. A
                // recycled row therefore always reports the gig it currently shows.
                ivRefuseGig.setOnClickListener {
                    onRefuseGigClick(gig)
                }
                setOnClickListener {
                    onGigClick(gig)
                }
                tvGigDate.text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
                tvGigOrganizationTitle.text = gig.organizationTitle()
                tvGigTitle.text = gig.title
                tvGigAddress.text = gig.location?.address
                // The "offered by" line is shown only when the worker has several clients. It is
                // filled from the R.string.tvGigOfferedBy format with the client name looked up by
                // id.
                if (Utils.SharedPreferences.hasMultipleClients()) {
                    tvGigOfferedBy.setVisible()
                    tvGigOfferedBy.text = context.getString(
                        R.string.tvGigOfferedBy,
                        Utils.SharedPreferences.clientName(gig.organizationClientId())
                    )
                }

                // Inside gig.apply, gigCategoryTitle and gigCategoryTime are read from the gig.
                // Both branches set the visibility because rows are recycled: a row that showed a
                // category for one gig must hide it for the next gig that has none.
                gig.apply {
                    if (isGigCategoryAvailable()) {
                        separatorTop.visibility = View.VISIBLE
                        gigCategory.visibility = View.VISIBLE
                        tvGigCategoryTitle.text = gigCategoryTitle
                        tvGigCategoryTime.text = gigCategoryTime
                    } else {
                        separatorTop.visibility = View.GONE
                        gigCategory.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Same binding steps as DefaultGigViewHolder, but against the invited layout's own view ids,
    // including its refuse icon.
    inner class InvitedGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(gig: Gig) {
            itemView.apply {
                ivInvitedGigIcon.load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
                ivRefuseInvitedGig.setOnClickListener {
                    onRefuseGigClick(gig)
                }
                setOnClickListener {
                    onGigClick(gig)
                }
                // The date text is built from the gig's date and its start and end times by the
                // shared list formatter, as in every other holder.
                tvInvitedGigDate.text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
                tvInvitedGigOrganizationTitle.text = gig.organizationTitle()
                tvInvitedGigTitle.text = gig.title
                tvInvitedGigAddress.text = gig.location?.address

                if (Utils.SharedPreferences.hasMultipleClients()) {
                    tvInvitedGigOfferedBy.setVisible()
                    tvInvitedGigOfferedBy.text = context.getString(
                        R.string.tvGigOfferedBy,
                        Utils.SharedPreferences.clientName(gig.organizationClientId())
                    )
                }
                gig.apply {
                    if (isGigCategoryAvailable()) {
                        invitedSeparatorTop.visibility = View.VISIBLE
                        invitedGigCategory.visibility = View.VISIBLE
                        tvInvitedGigCategoryTitle.text = gigCategoryTitle
                        tvInvitedGigCategoryTime.text = gigCategoryTime
                    } else {
                        invitedSeparatorTop.visibility = View.GONE
                        invitedGigCategory.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Urgent-layout counterpart of DefaultGigViewHolder. The fields, listeners, "offered by" rule
    // and category toggle are the same, with urgent-prefixed view ids.
    inner class UrgentGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(gig: Gig) {
            itemView.apply {
                ivUrgentGigIcon.load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
                ivRefuseUrgentGig.setOnClickListener {
                    onRefuseGigClick(gig)
                }
                setOnClickListener {
                    onGigClick(gig)
                }
                tvUrgentGigDate.text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
                tvUrgentGigOrganizationTitle.text = gig.organizationTitle()
                tvUrgentGigTitle.text = gig.title
                tvUrgentGigAddress.text = gig.location?.address
                if (Utils.SharedPreferences.hasMultipleClients()) {
                    tvUrgentGigOfferedBy.setVisible()
                    tvUrgentGigOfferedBy.text = context.getString(
                        R.string.tvGigOfferedBy,
                        Utils.SharedPreferences.clientName(gig.organizationClientId())
                    )
                }
                gig.apply {
                    if (isGigCategoryAvailable()) {
                        urgentSeparatorTop.visibility = View.VISIBLE
                        urgentGigCategory.visibility = View.VISIBLE
                        tvUrgentGigCategoryTitle.text = gigCategoryTitle
                        tvUrgentGigCategoryTime.text = gigCategoryTime
                    } else {
                        urgentSeparatorTop.visibility = View.GONE
                        urgentGigCategory.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Night-layout counterpart of DefaultGigViewHolder. The fields, listeners, "offered by" rule
    // and category toggle are the same, with night-prefixed view ids.
    inner class NightGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(gig: Gig) {
            itemView.apply {
                ivNightGigIcon.load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
                ivRefuseNightGig.setOnClickListener {
                    onRefuseGigClick(gig)
                }
                setOnClickListener {
                    onGigClick(gig)
                }
                tvNightGigDate.text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
                tvNightGigOrganizationTitle.text = gig.organizationTitle()
                tvNightGigTitle.text = gig.title
                tvNightGigAddress.text = gig.location?.address
                if (Utils.SharedPreferences.hasMultipleClients()) {
                    tvNightGigOfferedBy.setVisible()
                    tvNightGigOfferedBy.text = context.getString(
                        R.string.tvGigOfferedBy,
                        Utils.SharedPreferences.clientName(gig.organizationClientId())
                    )
                }
                gig.apply {
                    if (isGigCategoryAvailable()) {
                        nightSeparatorTop.visibility = View.VISIBLE
                        nightGigCategory.visibility = View.VISIBLE
                        tvNightGigCategoryTitle.text = gigCategoryTitle
                        tvNightGigCategoryTime.text = gigCategoryTime
                    } else {
                        nightSeparatorTop.visibility = View.GONE
                        nightGigCategory.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Row for gigs where showAsGroup() holds. It has no refuse control. Both the row and the "see
    // more" button open the gig through onGigClick.
    inner class GroupGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(gig: Gig) {
            itemView.apply {
                // The indicator strip is tinted with the gig's own color value, passed as a color
                // int.
                AppliedGroupGigindicator.setBackgroundColor(gig.color)
                ivAppliedGroupGigIcon.load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
                setOnClickListener {
                    onGigClick(gig)
                }
                btnAppliedGroupGigSeeMore.setOnClickListener {
                    onGigClick(gig)
                }
                tvAppliedGroupGigDate.text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
                // The recurring label needs the view's context, so it is resolved here at bind
                // time.
                tvAppliedGroupGigRecurringType.text = gig.getRecurringTitle(context)
                tvAppliedGroupGigOrganizationTitle.text = gig.organizationTitle()
                tvAppliedGroupGigTitle.text = gig.title
                tvAppliedGroupGigAddress.text = gig.location?.address
                if (Utils.SharedPreferences.hasMultipleClients()) {
                    tvAppliedGroupGigOfferedBy.setVisible()
                    tvAppliedGroupGigOfferedBy.text = context.getString(
                        R.string.tvGigOfferedBy,
                        Utils.SharedPreferences.clientName(gig.organizationClientId())
                    )
                }

                gig.apply {
                    if (isGigCategoryAvailable()) {
                        groupSeparatorTop.visibility = View.VISIBLE
                        groupGigCategory.visibility = View.VISIBLE
                        tvGroupGigCategoryTitle.text = gigCategoryTitle
                        tvGroupGigCategoryTime.text = gigCategoryTime
                    } else {
                        groupSeparatorTop.visibility = View.GONE
                        groupGigCategory.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Footer row with no fields; onBindViewHolder returns early for it.
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
