/*
 * Turns a list of agencies into RecyclerView rows. The adapter keeps its own copy of the list and
 * inflates one row layout per holder. Each holder fills in a title and an avatar, and passes row
 * taps to the callback given to the constructor.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.models.Agency
import com.wearebrain.ake.string.EMPTY

import kotlinx.android.synthetic.main.worker_rv_item_agency.view.*

class WorkerAgenciesAdapter(
        private val onAgencyClicked: (Agency) -> Unit
) : RecyclerView.Adapter<WorkerAgenciesAdapter.OrganizationViewHolder>() {

    // Owned by the adapter. setAgencies copies the caller's items into it, so later edits to the
    // caller's list do not change the rows shown.
    private val agencies = mutableListOf<Agency>()

    fun setAgencies(agencies: List<Agency>) {
        this.agencies.clear()
        this.agencies.addAll(agencies)
        // Rebinds every row, because the whole list may have been replaced.
        notifyDataSetChanged()
    }

    fun clearAgencies() {
        agencies.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return agencies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder {
        return OrganizationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_agency, parent, false))
    }

    override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
        holder.bind(agencies[position])
    }

    inner class OrganizationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(agency: Agency) {
            // Set again on every bind because holders are recycled. The lambda captures this
            // agency, not the adapter position.
            itemView.setOnClickListener { onAgencyClicked(agency) }
            itemView.tvTitle.text = agency.title
            // A null brand colour falls back to the fixed hex colour, and a null photo falls back
            // to an empty string.
            itemView.ivAvatarView.setData(Utils.Text.getShortName(agency.title), agency.brand_color
                    ?: "#3CBE9B", agency.photo ?: String.EMPTY)
        }
    }
}
