/*
 * Holds the organizations for the checklist and stores each item's selection in the checked flag
 * of the Organization itself, not in the row views. A row click toggles that flag, checkAll and
 * uncheckAll set it for every item, and selectedOrganizations filters by it when the activity
 * finishes.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Organization
import kotlinx.android.synthetic.main.worker_rv_item_organization_for_filter.view.*

class WorkerSelectOrganizationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mOrganizations = ArrayList<Organization>()

    // Replaces the contents but keeps the same Organization instances, so flags the presenter
    // already set appear as ticks.
    fun setOrganizations(organizations: List<Organization>) {
        mOrganizations.clear()
        mOrganizations.addAll(organizations)
        notifyDataSetChanged()
    }

    val selectedOrganizations: List<Organization>
        get() = mOrganizations.filter { it.checked }

    fun uncheckAll() {
        // For an empty list the range 0..-1 is empty, so the loop does nothing.
        for (i in 0..(mOrganizations.size - 1)) {
            mOrganizations[i].checked = false
            notifyItemChanged(i)
        }
    }

    fun checkAll() {
        for (i in 0..(mOrganizations.size - 1)) {
            mOrganizations[i].checked = true
            notifyItemChanged(i)
        }
    }

    override fun getItemCount(): Int = mOrganizations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_organization_for_filter, parent, false)
        return SelectOrganizationsForFilterViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val organization = mOrganizations[position]
        when (holder) {
            is SelectOrganizationsForFilterViewHolder -> holder.bind(organization)
        }
    }

    inner class SelectOrganizationsForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(organization: Organization) {
            // The listener is set again on every bind, so a recycled row captures the organization
            // it now shows. The row then redraws at its current adapterPosition.
            itemView.setOnClickListener {
                organization.checked = !organization.checked
                notifyItemChanged(adapterPosition)
            }
            itemView.tvOrganizationNameForFilter.text = organization.title
            itemView.cbChecked.isChecked = organization.checked
        }
    }
}
