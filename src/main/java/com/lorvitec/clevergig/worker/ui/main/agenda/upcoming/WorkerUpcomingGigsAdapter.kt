/*
 * Displays a list of gigs in a RecyclerView, giving each row one of four layouts chosen from the
 * gig's flags and reporting row taps to the supplied callback. The gigs live in mGigs. That list
 * changes only through three methods: setGigs diffs the old list against the new one, addGigs
 * appends a page and tells the base adapter how many rows were added, and clearGigs empties it.
 * setGigs and addGigs set shouldLoadMore from the caller's flag before notifying.
 * getLoadingViewHolder supplies the holder for the loading row, which onBindViewHolder skips.
 */
package com.lorvitec.clevergig.worker.ui.main.agenda.upcoming

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter

class WorkerUpcomingGigsAdapter(
    private val onGigClick: (Gig) -> Unit) : KRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_INVITED = 2
        private const val VIEW_TYPE_URGENT = 3
        private const val VIEW_TYPE_NIGHT = 4
    }

    /**
     * Backing list for all gig rows. getCount and every bind read from it, so it must change only
     * together with a matching notify call.
     */
    private val mGigs = mutableListOf<Gig>()

    fun setGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable

        // The diff must be computed before mGigs is cleared, because the callback is handed mGigs
        // itself. Clearing first would diff an empty list against the new one instead of the rows
        // actually on screen.
        val diffResult = DiffUtil.calculateDiff(WorkerGigsDiffUtilCallback(mGigs, gigs))

        mGigs.clear()
        mGigs.addAll(gigs)

        // Dispatch comes after the list is replaced, so rows rebound for these updates read the
        // new gigs.
        diffResult.dispatchUpdatesTo(this)
    }

    fun addGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable

        // The size before appending marks where the new rows start: with 20 gigs shown and 10
        // added, moreDataLoaded receives 20 and 10.
        val currentItemCount = mGigs.size

        mGigs.addAll(gigs)

        moreDataLoaded(currentItemCount, mGigs.size - currentItemCount)
    }

    fun clearGigs() {
        mGigs.clear()

        // A full reset with no per-row animations; shouldLoadMore is left unchanged.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mGigs.size
    }

    override fun getViewType(position: Int): Int {
        val gig = mGigs[position]

        // Checks run in order, so a gig that is both invited and urgent gets the invited layout,
        // and the night layout applies only when the gig is neither invited nor urgent.
        return when {
            gig.isInvited() -> VIEW_TYPE_INVITED
            gig.isUrgent() -> VIEW_TYPE_URGENT
            gig.isNight() -> VIEW_TYPE_NIGHT
            else -> VIEW_TYPE_DEFAULT
        }
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each known type inflates its own layout without attaching it to parent; any other value
        // throws.
        return when (viewType) {
            VIEW_TYPE_INVITED -> InvitedGigViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_invited_upcoming_gig, parent, false))
            VIEW_TYPE_URGENT -> UrgentGigViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_urgent_upcoming_gig, parent, false))
            VIEW_TYPE_NIGHT -> NightGigViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_night_upcoming_gig, parent, false))
            VIEW_TYPE_DEFAULT -> DefaultGigViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_default_upcoming_gig, parent, false))
            else -> throw IllegalArgumentException("Couldn't create proper view for view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has no gig behind it, so it returns before mGigs is indexed.
        if (holder is LoadingViewHolder) return

        val gig = mGigs[position]

        when (holder) {
            is DefaultGigViewHolder -> holder.bind(gig)
            is InvitedGigViewHolder -> holder.bind(gig)
            is UrgentGigViewHolder -> holder.bind(gig)
            is NightGigViewHolder -> holder.bind(gig)
        }

        super.onBindViewHolder(holder, position)
    }

    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_load_more, parent, false))
    }

    inner class LoadingViewHolder(view: View): RecyclerView.ViewHolder(view)

    inner class DefaultGigViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            // Set on every bind so a recycled view reports the gig it now shows, not the one it
            // held before.
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvGigDate).text =
                Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvGigTitle).text = gig.title
            // A gig without a location yields null, which leaves the address field empty.
            itemView.findViewById<TextView>(R.id.tvGigAddress).text = gig.location?.address
        }
    }

    /**
     * Same binding as the default holder, against the invited layout's own view IDs.
     */
    inner class InvitedGigViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvInvitedGigDate).text =
                Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvInvitedGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvInvitedGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvInvitedGigAddress).text = gig.location?.address
        }
    }

    inner class UrgentGigViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvUrgentGigDate).text =
                Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvUrgentGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvUrgentGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvUrgentGigAddress).text = gig.location?.address
        }
    }

    inner class NightGigViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            itemView.findViewById<TextView>(R.id.tvNightGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvNightGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvNightGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvNightGigAddress).text = gig.location?.address
        }
    }
}
