/*
 * Tells DiffUtil how the adapter's old and new attachment lists line up.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.data

import androidx.recyclerview.widget.DiffUtil

class ImageAttachmentsDiffUtilCallback(
    private val oldList: List<ImageAttachment>,
    private val newList: List<ImageAttachment>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Items count as the same row when their names match, so two attachments with one name
        // pair up with each other.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Only the two status flags decide whether a matched row is rebound, so changes to other
        // fields alone are not picked up.
        return oldItem.downloading == newItem.downloading
                && oldItem.downloaded == newItem.downloaded
    }
}
