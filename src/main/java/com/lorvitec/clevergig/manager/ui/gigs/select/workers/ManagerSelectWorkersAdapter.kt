/*
 * Shows workers as checkable rows and keeps the selection on the Worker objects themselves. Each
 * row's checked flag is flipped in place, so the selection survives rebinding and
 * getSelectedWorkers reads it straight from the list. setWorkers replaces the whole list, and the
 * list objects carry whatever checked state they arrive with. A row click toggles the flag and
 * calls workerUnchecked only when a checked worker is cleared.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.workers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Worker
import com.lorvitec.clevergig.shared.utils.Utils
import kotlinx.android.synthetic.main.manager_rv_item_worker.view.*

/**
 * Displays list of [Workers][Worker]
 */
class ManagerSelectWorkersAdapter(
    val workerUnchecked : (workerId : Int) -> Unit
) :
    RecyclerView.Adapter<ManagerSelectWorkersAdapter.WorkerViewHolder>() {


    // This list holds references to the caller's Worker objects, so the checked changes made here
    // are visible to anyone else holding them.
    private val mWorkers = ArrayList<Worker>()


    fun setWorkers(workers: List<Worker>) {
        mWorkers.clear()
        mWorkers.addAll(workers)
        notifyDataSetChanged()
    }


    // The filter keeps list order, and the activity relies on that order for its result arrays.
    fun getSelectedWorkers(): List<Worker> =
        mWorkers.filter { it.checked }


    fun uncheckAll() {
        // For an empty list, 0..-1 is an empty range, so nothing runs. Each row is notified on its
        // own instead of with a full reset.
        for (i in 0..mWorkers.size - 1) {
            mWorkers[i].checked = false
            notifyItemChanged(i)
        }
    }

    fun checkAll() {
        for (i in 0..mWorkers.size - 1) {
            mWorkers[i].checked = true
            notifyItemChanged(i)
        }
    }


    override fun getItemCount(): Int = mWorkers.size


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WorkerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.manager_rv_item_worker,
            parent,
            false
        )
        return WorkerViewHolder(view)
    }


    override fun onBindViewHolder(
        holder: WorkerViewHolder,
        position: Int
    ) {
        holder.bind(mWorkers[position])
    }


    inner class WorkerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(worker: Worker) {
            with(itemView) {
                // The listener is reset on every bind so it captures the worker now shown in the
                // row. The callback fires before the flag flips, and only on checked-to-unchecked.
                // adapterPosition gives the row's current position rather than the position
                // captured at bind time.
                setOnClickListener {
                    if (worker.checked) workerUnchecked(worker.id)
                    worker.checked = !worker.checked
                    notifyItemChanged(adapterPosition)
                }

                // The avatar gets a shortened form of the full name along with the worker's color
                // and photo.
                ivAvatarView.setData(
                    Utils.Text.getShortName(worker.fullName()),
                    worker.color,
                    worker.photo
                )
                tvFullName.text = worker.fullName()
                cbChecked.isChecked = worker.checked
            }
        }

    }
}
