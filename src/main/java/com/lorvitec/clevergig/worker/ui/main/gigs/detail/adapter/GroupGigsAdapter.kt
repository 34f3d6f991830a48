/*
 * Shows a group's gigs mixed with GigDate rows showing a month title in one RecyclerView, choosing
 * the row type from each item's class. The list can be collapsed to its first three items or
 * expanded to all of them; RecyclerView sees itemCount, not the list size. setGigs sets both data
 * and mode, while expand and collapse only change how many rows show.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.GigDate

class GroupGigsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val gigs: MutableList<Any> = mutableListOf()
    /**
     * Number of rows exposed, never more than gigs.size, so getItemViewType does not index past
     * the list; it must be recomputed whenever gigs or expanded changes.
     */
    private var itemCount: Int = gigs.size
    var expanded: Boolean = false

    fun setGigs(gigs: List<Any>, expand: Boolean) {
        this.gigs.clear()
        this.gigs.addAll(gigs)
        if (expand) {
            expanded = true
            this.itemCount = gigs.size
        } else {
            expanded = false
            // Collapsed shows at most three rows: 5 items give 3, 2 items give 2.
            this.itemCount = if (gigs.size < 3) gigs.size else 3
        }

        notifyDataSetChanged()
    }

    fun expand() {
        expanded = true
        itemCount = gigs.size
        notifyDataSetChanged()
    }

    fun collapse() {
        expanded = false
        itemCount = if (gigs.size < 3) gigs.size else 3
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemCount

    /**
     * Layout ids serve as view types, so onCreateViewHolder can inflate viewType directly; any
     * item that is neither Gig nor GigDate throws.
     */
    override fun getItemViewType(position: Int): Int = when (gigs[position]) {
        is Gig -> R.layout.worker_rv_item_gig_detail_group_gig
        is GigDate -> R.layout.worker_rv_item_gig_detail_group_gig_date
        else -> throw IllegalArgumentException("Unknown type received: ${gigs[position]}")
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.worker_rv_item_gig_detail_group_gig -> GroupGigViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            R.layout.worker_rv_item_gig_detail_group_gig_date -> GroupGigDateViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown type received: $viewType")
        }

    /**
     * With the as? casts and the null checks in bind, a mismatched item leaves the row unchanged
     * rather than throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupGigDateViewHolder)
            holder.bind(gigs[position] as? GigDate)
        else if (holder is GroupGigViewHolder)
            holder.bind(gigs[position] as? Gig)
    }

    inner class GroupGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gig: Gig?) {
            if (gig == null) return
            itemView.findViewById<TextView>(R.id.tvDayOfWeek).text = gig.dayOfWeekTitle()
            itemView.findViewById<TextView>(R.id.tvDayOfMonth).text = gig.dayOfMonthTitle()
            itemView.findViewById<TextView>(R.id.tvTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvTime).text = gig.timeTitle()
        }
    }

    inner class GroupGigDateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gigDate: GigDate?) {
            if (gigDate == null) return
            itemView.findViewById<TextView>(R.id.tvMonth).text = gigDate.monthTitle
        }
    }
}
