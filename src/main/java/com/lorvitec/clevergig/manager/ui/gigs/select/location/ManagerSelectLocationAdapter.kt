/*
 * Shows a list of locations in one of two modes fixed at construction: a single choice for gig
 * create and edit, and a multiple choice for filters. Selection state lives in each Location's
 * checked flag, not in the adapter. The row click handlers write that flag, and
 * getSelectedLocation or getSelectedLocations later read it. checkAll and uncheckAll also change
 * the flags and notify each row, so the radio buttons and checkboxes re-render from the models.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.network.models.Location
import kotlinx.android.synthetic.main.manager_rv_item_location.view.*
import kotlinx.android.synthetic.main.manager_rv_item_location_for_filter.view.*

class ManagerSelectLocationAdapter(
    requestCode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Every position reports this one type, so a single instance never mixes the two row layouts.
    private val mType: Int
    // The list holds the same Location objects passed to setLocations, so checked flags written
    // here are visible on those objects.
    private val mLocations: MutableList<Location> = ArrayList()

    companion object {
        const val TYPE_SELECT_LOCATION: Int = 1
        const val TYPE_SELECT_LOCATION_FOR_FILTER: Int = 2
    }

    init {
        mType = when (requestCode) {
            ManagerCreateGigPresenter.SELECT_LOCATIONS_REQUEST_CODE, ManagerEditGigPresenter.SELECT_LOCATIONS_REQUEST_CODE -> TYPE_SELECT_LOCATION
            ManagerFilterPresenter.SELECT_LOCATIONS_REQUEST_CODE -> TYPE_SELECT_LOCATION_FOR_FILTER
            else -> throw IllegalArgumentException("Couldn't create type for requestCode $requestCode")
        }
    }

    // Any checked flags on the new objects are kept, which is how preselected locations can appear
    // checked.
    fun setLocations(organizations: List<Location>) {
        mLocations.clear()
        mLocations.addAll(organizations)

        notifyDataSetChanged()
    }

    // Returns the first checked location in list order, or null when none is checked or the list
    // is empty.
    fun getSelectedLocation(): Location? {
        return mLocations.firstOrNull { it.checked }
    }

    fun getSelectedLocations(): List<Location> {
        return mLocations.filter { it.checked }
    }

    fun uncheckAll() {
        // Notifies each row separately, so n rows cause n change notifications.
        mLocations.forEachIndexed { index, location ->
            location.checked = false
            notifyItemChanged(index)
        }
    }

    fun checkAll() {
        mLocations.forEachIndexed { index, location ->
            location.checked = true
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        return mLocations.size
    }

    override fun getItemViewType(position: Int): Int {
        return mType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SELECT_LOCATION -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.manager_rv_item_location, parent, false)
                SelectLocationViewHolder(view)
            }
            TYPE_SELECT_LOCATION_FOR_FILTER -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.manager_rv_item_location_for_filter, parent, false)
                SelectLocationForFilterViewHolder(view)
            }
            else -> throw IllegalArgumentException("Couldn't create view holder fot type $viewType")
        }
    }

    // A holder of any other type is left unbound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val location = mLocations[position]
        when (holder) {
            is SelectLocationViewHolder -> holder.bind(location)
            is SelectLocationForFilterViewHolder -> holder.bind(location)
        }
    }

    inner class SelectLocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(location: Location) {
            // The listener is set again on every bind and captures this location. Clearing all
            // rows before checking this one keeps at most one row checked: if row A is checked and
            // row C is tapped, A is cleared and only C ends up checked.
            itemView.setOnClickListener {
                uncheckAll()
                location.checked = true
                notifyItemChanged(adapterPosition)
            }

            itemView.tvLocationAddress.text = location.address
            itemView.rbSelected.isChecked = location.checked
        }
    }

    inner class SelectLocationForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(location: Location) {
            // Filter rows toggle on their own without touching other rows, so any subset can be
            // checked.
            itemView.setOnClickListener {
                location.checked = !location.checked
                notifyItemChanged(adapterPosition)
            }

            itemView.tvLocationAddressForFilter.text = location.address
            itemView.cbChecked.isChecked = location.checked
        }
    }

}
