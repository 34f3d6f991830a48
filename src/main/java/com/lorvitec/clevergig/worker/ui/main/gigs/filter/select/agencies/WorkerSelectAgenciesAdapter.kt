/*
 * Shows agencies as rows with a checkbox and keeps the tick state on the Agency objects
 * themselves, so getSelectedAgencies only has to filter by checked. The activity fills the adapter
 * through setAgencies and drives checkAll, uncheckAll and getSelectedAgencies. Each row toggles
 * its own agency when clicked.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.network.models.Agency

import kotlinx.android.synthetic.main.worker_rv_item_agency_for_filter.view.*

class WorkerSelectAgenciesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val agencies = mutableListOf<Agency>()

    fun setAgencies(agencies: List<Agency>) {
        this.agencies.clear()
        this.agencies.addAll(agencies)
        notifyDataSetChanged()
    }

    fun getSelectedAgencies(): List<Agency> {
        return agencies.filter { it.checked }
    }

    fun uncheckAll() {
        // On an empty list lastIndex is -1, so the range 0..-1 is empty and nothing is notified.
        for (i in 0..(agencies.lastIndex)) {
            agencies[i].checked = false
            notifyItemChanged(i)
        }
    }

    fun checkAll() {
        for (i in 0..(agencies.lastIndex)) {
            agencies[i].checked = true
            notifyItemChanged(i)
        }
    }

    override fun getItemCount() = agencies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.worker_rv_item_agency_for_filter, parent, false)
        return SelectOrganizationsForFilterViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectOrganizationsForFilterViewHolder) {
            holder.bind(agencies[position])
        }
    }

    inner class SelectOrganizationsForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(agency: Agency) {
            // The listener captures the agency bound now and is replaced on every rebind, so a
            // recycled row toggles its current agency. The redraw then sets the checkbox from the
            // flag.
            itemView.setOnClickListener {
                agency.checked = !agency.checked
                notifyItemChanged(adapterPosition)
            }

            itemView.tvAgencyNameForFilter.text = agency.title
            itemView.cbChecked.isChecked = agency.checked
        }
    }

}
