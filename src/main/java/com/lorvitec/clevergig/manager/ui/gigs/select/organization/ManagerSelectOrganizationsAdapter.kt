/*
 * Backs a RecyclerView list of organizations that works either as a single choice or as a
 * multi-choice filter, fixed by the request code given at construction. Selection lives in each
 * Organization's checked flag, not in the adapter: setOrganizations keeps the caller's instances,
 * and row clicks change those flags directly. Each click changes flags and then calls
 * notifyItemChanged, which rebinds the row so its radio button or checkbox matches the flag.
 * getSelectedOrganization and getSelectedOrganizations read the same flags back.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.organization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.network.models.Organization

class ManagerSelectOrganizationsAdapter(requestCode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mOrganizations = ArrayList<Organization>()

    /**
     * Maps the caller's request code to one of the two row types. Any other code throws here, so
     * the adapter cannot be built with an unknown code.
     */
    private val mType: Int = when (requestCode) {
        ManagerCreateGigPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> TYPE_SELECT_ORGANIZATION
        ManagerFilterPresenter.SELECT_ORGANIZATIONS_REQUEST_CODE -> TYPE_SELECT_ORGANIZATIONS_FOR_FILTER
        else -> throw IllegalArgumentException("Couldn't create type for requestCode $requestCode")
    }

    fun setOrganizations(organizations: List<Organization>) {
        mOrganizations.clear()
        mOrganizations.addAll(organizations)
        notifyDataSetChanged()
    }

    /**
     * Returns the first checked entry, or null when none is checked. In single-choice mode the
     * click handler clears every row before checking one.
     */
    fun getSelectedOrganization(): Organization? = mOrganizations.find { it.checked }

    fun getSelectedOrganizations(): List<Organization> = mOrganizations.filter { it.checked }

    fun uncheckAll() {
        // With an empty list the range 0..-1 has no elements, so nothing is changed or notified.
        // Otherwise each row gets its own change notice.
        for (i in 0..mOrganizations.size - 1) {
            mOrganizations[i].checked = false
            notifyItemChanged(i)
        }
    }

    fun checkAll() {
        for (i in 0..mOrganizations.size - 1) {
            mOrganizations[i].checked = true
            notifyItemChanged(i)
        }
    }

    override fun getItemCount() = mOrganizations.size

    /**
     * Every position reports mType, so all rows of one adapter share the single layout picked in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = mType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SELECT_ORGANIZATION -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_organization, parent, false)
                SelectOrganizationViewHolder(itemView)
            }
            TYPE_SELECT_ORGANIZATIONS_FOR_FILTER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.manager_rv_item_organization_for_filter, parent, false)
                SelectOrganizationsForFilterViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Couldn't create view holder fot type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val organization = mOrganizations[position]
        when (holder) {
            is SelectOrganizationViewHolder -> holder.bind(organization)
            is SelectOrganizationsForFilterViewHolder -> holder.bind(organization)
        }
    }

    inner class SelectOrganizationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(organization: Organization) {
            // The listener is replaced on every bind and captures this row's organization.
            // Example: row 0 is checked and row 2 is clicked. uncheckAll clears and notifies rows
            // 0 to n-1, then row 2 is checked and notified again, so it rebinds with its radio
            // button on.
            itemView.setOnClickListener {
                uncheckAll()
                organization.checked = true
                notifyItemChanged(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvOrganizationName).text = organization.title
            itemView.findViewById<AppCompatRadioButton>(R.id.rbSelected).isChecked = organization.checked
        }
    }

    inner class SelectOrganizationsForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(organization: Organization) {
            itemView.setOnClickListener {
                // Toggles only this row, so any number of rows can be checked at once for the
                // filter.
                organization.checked = !organization.checked
                notifyItemChanged(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvOrganizationNameForFilter).text = organization.title
            itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked).isChecked = organization.checked
        }
    }

    companion object {
        const val TYPE_SELECT_ORGANIZATION = 1
        const val TYPE_SELECT_ORGANIZATIONS_FOR_FILTER = 2
    }
}
