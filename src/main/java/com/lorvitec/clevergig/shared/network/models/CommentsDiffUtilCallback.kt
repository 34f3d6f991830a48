/*
 * Lets DiffUtil compare two comment lists. Rows are paired by id, and a paired row counts as
 * unchanged when its body and sender name match. Changes only to other fields, such as senderPhoto
 * or updatedAt, cause no rebind.
 */
package com.lorvitec.clevergig.shared.network.models

import androidx.recyclerview.widget.DiffUtil

class CommentsDiffUtilCallback(private val oldList: List<Comment>, private val newList: List<Comment>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val comment = oldList[oldItemPosition]
        val newComment = newList[newItemPosition]
        // Comments left at the default id 0 on both sides are paired as the same row.
        return comment.id == newComment.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val comment = oldList[oldItemPosition]
        val newComment = newList[newItemPosition]
        return comment.body == newComment.body && comment.sender == newComment.sender
    }
}
