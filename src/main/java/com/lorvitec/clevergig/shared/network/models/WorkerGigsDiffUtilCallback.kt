/*
 * Gives DiffUtil the old and new gig lists so a RecyclerView can update only the rows that
 * changed. Gigs are matched by id, and matched gigs are then compared on the fields the list
 * shows.
 */
package com.lorvitec.clevergig.shared.network.models

import androidx.recyclerview.widget.DiffUtil

class WorkerGigsDiffUtilCallback(
    private val oldList: List<Gig>,
    private val newList: List<Gig>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Gigs with the same id count as the same item, even if their details changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.id == new.id
    }

    /**
     * DiffUtil calls this only for pairs that share an id. Any change in date, times, title,
     * address or worklog redraws the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.date == new.date &&
                old.startTime() == new.startTime() &&
                old.endTime() == new.endTime() &&
                old.title == new.title &&
                old.location?.address == new.location?.address &&
                old.worklog == new.worklog
    }
}
