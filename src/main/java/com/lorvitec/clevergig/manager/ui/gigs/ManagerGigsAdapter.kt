/*
 * Feeds a manager's list of gigs into a RecyclerView, picking one of five row layouts from each
 * gig's status, plus a separate loading row. setGigs replaces the held list. A null or empty list
 * clears it at once. Otherwise a DiffUtil diff between a snapshot of the current list and the new
 * one is computed on a background thread and applied on the main thread. getViewType maps a gig to
 * a view type, onCreateView inflates the matching layout and holder, and onBindViewHolder passes
 * the gig at that position to the holder's bind, which fills date, title, company badge and icon
 * and routes taps to onGigClick.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.ManagerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.CompanyShortNameTextView
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * onGigClick receives the gig bound to a row each time that row's view is tapped.
 */
class ManagerGigsAdapter(private val onGigClick: (Gig) -> Unit) : KRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getViewType and matched again in onCreateView; both when blocks
     * must stay in step and the values must stay distinct.
     */
    companion object {
        private const val VIEW_TYPE_DRAFT = 1
        private const val VIEW_TYPE_PENDING_WORKERS = 2
        private const val VIEW_TYPE_PARTIALLY_PENDING = 3
        private const val VIEW_TYPE_ACTIVE = 4
        private const val VIEW_TYPE_PENDING_APPROVAL = 5
    }

    /**
     * Gigs currently shown, in display order; positions given to getViewType and onBindViewHolder
     * index straight into this list.
     */
    private val mGigs = ArrayList<Gig>()

    // Bumped on every setGigs call, so only the latest pending diff is applied.
    private var mUpdateGeneration = 0

    /**
     * moreShiftsAvailable is stored in shouldLoadMore before anything else, so the load-more state
     * changes even while a diff is still pending.
     */
    fun setGigs(newGigs: List<Gig>?, moreShiftsAvailable: Boolean) {
        shouldLoadMore = moreShiftsAvailable

        // Example: one call takes generation 1, and a second call takes 2 before the first diff
        // finishes. When the first result reaches the main thread it sees 1 != 2 and is dropped,
        // so an older list cannot overwrite a newer one. The empty branch bumps the counter too,
        // so a clear also discards any diff still in flight.
        val generation = ++mUpdateGeneration
        // Null or empty skips diffing and drops every row with a full refresh.
        if (newGigs.isNullOrEmpty()) {
            mGigs.clear()
            notifyDataSetChanged()
        } else {
            // Diff is computed off the main thread, updates are dispatched on it
            val oldGigs = ArrayList(mGigs)
            // oldGigs is a copy taken on the calling thread, so the background diff compares
            // against a fixed snapshot rather than mGigs, which the main thread may change
            // meanwhile.
            doAsync {
                val result = DiffUtil.calculateDiff(ManagerGigsDiffUtilCallback(oldGigs, newGigs))
                uiThread {
                    if (generation != mUpdateGeneration) return@uiThread
                    // The list is swapped before dispatchUpdatesTo, so the insert, remove and
                    // change notifications it sends reach an adapter that already holds the new
                    // data; it is the adapter doAsync was started on.
                    mGigs.clear()
                    mGigs.addAll(newGigs)
                    result.dispatchUpdatesTo(it)
                }
            }
        }
    }

    override fun getCount(): Int = mGigs.size

    /**
     * Inflates the shared load-more layout; its holder carries no gig and is skipped in
     * onBindViewHolder.
     */
    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shared_rv_item_load_more, parent, false)
        return LoadingViewHolder(v)
    }

    /**
     * Order of checks matters: drafts win over every other status, and a gig that is both
     * partially pending and pending workers gets VIEW_TYPE_PARTIALLY_PENDING. A gig matching none
     * of the five throws, naming its status.
     */
    override fun getViewType(position: Int): Int {
        val gig = mGigs[position]

        return when {
            gig.isDraft() -> VIEW_TYPE_DRAFT
            gig.isPartiallyPending() -> VIEW_TYPE_PARTIALLY_PENDING
            gig.isPendingWorkers() -> VIEW_TYPE_PENDING_WORKERS
            gig.isActive() -> VIEW_TYPE_ACTIVE
            gig.isPendingApproval() -> VIEW_TYPE_PENDING_APPROVAL
            else -> throw IllegalArgumentException("Couldn't get proper view type for ${gig.status} status")
        }
    }

    /**
     * Each view type gets its own layout and holder class; an id that getViewType never returns
     * throws.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_DRAFT -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_draft_gig, parent, false)
            DraftGigViewHolder(v)
        }
        VIEW_TYPE_PENDING_WORKERS -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_pending_workers_gig, parent, false)
            PendingWorkersGigViewHolder(v)
        }
        VIEW_TYPE_PARTIALLY_PENDING -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_partially_pending_gig, parent, false)
            PartiallyPendingGigViewHolder(v)
        }
        VIEW_TYPE_ACTIVE -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_active_gig, parent, false)
            ActiveGigViewHolder(v)
        }
        VIEW_TYPE_PENDING_APPROVAL -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_pending_approval_gig, parent, false)
            PendingApprovalGigViewHolder(v)
        }
        else -> {
            throw IllegalArgumentException("Couldn't create proper view for $viewType view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns before mGigs is indexed, since a loading row has no gig behind it.
        if (holder is LoadingViewHolder) return

        val gig = mGigs[position]

        // Dispatches on the holder class, which onCreateView chose from the same view type, so
        // each gig reaches the bind of its own layout.
        when (holder) {
            is DraftGigViewHolder -> holder.bind(gig)
            is PartiallyPendingGigViewHolder -> holder.bind(gig)
            is PendingWorkersGigViewHolder -> holder.bind(gig)
            is PendingApprovalGigViewHolder -> holder.bind(gig)
            is ActiveGigViewHolder -> holder.bind(gig)
        }

        super.onBindViewHolder(holder, position)
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class DraftGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig) {
            // The listener is replaced on every bind, so a recycled row reports the gig it now
            // shows, not the one it held before.
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            // Date text is built from the gig's start date together with its start and end times.
            itemView.findViewById<TextView>(R.id.tvDraftGigDate).text =
                    Utils.Date.getGigDateForGigsListWithDay(gig.startDate(), gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvDraftGigName).text = gig.title
            // Badge shows the short form of the organization title on the organization's colour.
            itemView.findViewById<CompanyShortNameTextView>(R.id.tvDraftGigCompanyShortName)
                    .setUp(Utils.Text.getShortName(gig.organizationTitle()), gig.organizationColor())

            // At most one icon is set here, and night takes precedence when a gig is both night
            // and urgent.
            when {
                gig.isNight() -> itemView.findViewById<ImageView>(R.id.ivDraftGigIcon).setImageResource(R.drawable.ic_night_gig_gray)
                gig.isUrgent() -> itemView.findViewById<ImageView>(R.id.ivDraftGigIcon).setImageResource(R.drawable.ic_urgent_gig_gray)
            }
        }
    }

    inner class PartiallyPendingGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvPartiallyPendingGigDate).text =
                    Utils.Date.getGigDateForGigsListWithDay(gig.startDate(), gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvPartiallyPendingGigName).text = gig.title
            itemView.findViewById<CompanyShortNameTextView>(R.id.tvPartiallyPendingGigCompanyShortName)
                    .setUp(Utils.Text.getShortName(gig.organizationTitle()), gig.organizationColor())
            // Fills the accepted-versus-needed text from the role's workers_accepted and count;
            // when role is null both format arguments are null.
            itemView.findViewById<TextView>(R.id.tvPartiallyPendingGigAcceptedCount).text =
                    itemView.context.getString(R.string.tvShiftsWorkersAcceptedCount, gig.role?.workers_accepted, gig.role?.count)
            // This layout always shows the partially pending icon, whatever the night or urgent
            // flags say.
            itemView.findViewById<ImageView>(R.id.ivPartiallyPendingGigIcon).apply {
                setImageResource(R.drawable.ic_partially_pending_gig_gray)
            }
        }
    }

    /**
     * Same binding as the draft row, against the pending workers layout's view ids.
     */
    inner class PendingWorkersGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvPendingWorkersGigDate).text =
                    Utils.Date.getGigDateForGigsListWithDay(gig.startDate(), gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvPendingWorkersGigName).text = gig.title
            itemView.findViewById<CompanyShortNameTextView>(R.id.tvPendingWorkersGigCompanyShortName)
                    .setUp(Utils.Text.getShortName(gig.organizationTitle()), gig.organizationColor())

            when {
                gig.isNight() -> itemView.findViewById<ImageView>(R.id.ivPendingWorkersGigIcon).setImageResource(R.drawable.ic_night_gig_gray)
                gig.isUrgent() -> itemView.findViewById<ImageView>(R.id.ivPendingWorkersGigIcon).setImageResource(R.drawable.ic_urgent_gig_gray)
            }
        }
    }

    /**
     * Same binding as the draft row, against the active layout's view ids.
     */
    inner class ActiveGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvActiveGigDate).text =
                    Utils.Date.getGigDateForGigsListWithDay(gig.startDate(), gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvActiveGigName).text = gig.title
            itemView.findViewById<CompanyShortNameTextView>(R.id.tvActiveGigCompanyShortName)
                    .setUp(Utils.Text.getShortName(gig.organizationTitle()), gig.organizationColor())

            when {
                gig.isNight() -> itemView.findViewById<ImageView>(R.id.ivActiveGigIcon).setImageResource(R.drawable.ic_night_gig_gray)
                gig.isUrgent() -> itemView.findViewById<ImageView>(R.id.ivActiveGigIcon).setImageResource(R.drawable.ic_urgent_gig_gray)
            }
        }
    }

    /**
     * Same binding as the draft row, against the pending approval layout's view ids.
     */
    inner class PendingApprovalGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvPendingApprovalGigDate).text =
                    Utils.Date.getGigDateForGigsListWithDay(gig.startDate(), gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvPendingApprovalGigName).text = gig.title
            itemView.findViewById<CompanyShortNameTextView>(R.id.tvPendingApprovalGigCompanyShortName)
                    .setUp(Utils.Text.getShortName(gig.organizationTitle()), gig.organizationColor())

            when {
                gig.isNight() -> itemView.findViewById<ImageView>(R.id.ivPendingApprovalGigIcon).setImageResource(R.drawable.ic_night_gig_gray)
                gig.isUrgent() -> itemView.findViewById<ImageView>(R.id.ivPendingApprovalGigIcon).setImageResource(R.drawable.ic_urgent_gig_gray)
            }
        }
    }
}
