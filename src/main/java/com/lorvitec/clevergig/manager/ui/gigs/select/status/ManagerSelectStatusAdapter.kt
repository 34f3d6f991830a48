/*
 * Shows a checkable list of gig statuses in a RecyclerView and keeps each row's checked state on
 * its GigStatus object rather than in the view. The screen hands in a list through setStatuses,
 * tapping a row flips that status and redraws the row, and checkAll or uncheckAll change every row
 * at once. getSelectedStatuses then reads the current picks back out of the same objects.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.GigStatus

class ManagerSelectStatusAdapter : RecyclerView.Adapter<ManagerSelectStatusAdapter.SelectStatusForFilterViewHolder>() {
    /**
     * Holds the same GigStatus objects the caller passed, not copies, so checking a row here also
     * changes those objects.
     */
    private val mStatuses = ArrayList<GigStatus>()

    fun setStatuses(statuses: List<GigStatus>) {
        mStatuses.clear()
        mStatuses.addAll(statuses)
        notifyDataSetChanged()
    }

    /**
     * Returns statuses in list order, for example the first and third if only those are checked,
     * or an empty list when nothing is checked.
     */
    fun getSelectedStatuses(): List<GigStatus> {
        return mStatuses.filter { it.checked }
    }

    fun uncheckAll() {
        // On an empty list the range is 0..-1, so nothing runs. Each row is notified on its own so
        // every checkbox is redrawn.
        for (position in 0..mStatuses.size - 1) {
            mStatuses[position].checked = false
            notifyItemChanged(position)
        }
    }

    fun checkAll() {
        for (position in 0..mStatuses.size - 1) {
            mStatuses[position].checked = true
            notifyItemChanged(position)
        }
    }

    override fun getItemCount() = mStatuses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SelectStatusForFilterViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.manager_rv_item_status_for_filter, parent, false))

    override fun onBindViewHolder(holder: SelectStatusForFilterViewHolder, position: Int) {
        holder.bind(mStatuses[position])
    }

    inner class SelectStatusForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(status: GigStatus) {
            // The listener is set again on every bind, so a recycled holder always toggles the
            // status it is showing now.
            itemView.setOnClickListener {
                status.checked = !status.checked
                // The position is read at click time, not captured at bind time, so it still
                // points at this row if rows moved. The rebind redraws the checkbox from the new
                // flag.
                notifyItemChanged(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvStatus).text = status.title
            itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked).isChecked = status.checked
        }
    }
}
