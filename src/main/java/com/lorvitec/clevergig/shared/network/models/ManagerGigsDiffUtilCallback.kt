/*
 * Lets DiffUtil compute the changes between two gig lists, so a RecyclerView updates only the
 * affected rows. DiffUtil pairs items through areItemsTheSame, then calls areContentsTheSame only
 * for matched pairs to decide whether a row needs rebinding.
 */
package com.lorvitec.clevergig.shared.network.models

import androidx.recyclerview.widget.DiffUtil

class ManagerGigsDiffUtilCallback(
    private val oldList: List<Gig>,
    private val newList: List<Gig>
) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldGig = oldList[oldItemPosition]
        val newGig = newList[newItemPosition]
        // Matching by id alone means an edited gig keeps its position and is rebound, not removed
        // and reinserted.
        return oldGig.id == newGig.id
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldGig = oldList[oldItemPosition]
        val newGig = newList[newItemPosition]
        // Fields outside this list never trigger a rebind, even when they differ.
        return oldGig.startDate() == newGig.startDate()
                && oldGig.startTime() == newGig.startTime()
                && oldGig.endTime() == newGig.endTime()
                && oldGig.title == newGig.title
                && oldGig.organizationTitle() == newGig.organizationTitle()
                && oldGig.organizationColor() == newGig.organizationColor()
                && oldGig.night == newGig.night
                && oldGig.urgent == newGig.urgent
                && oldGig.status == newGig.status
    }
}
