/*
 * Shows comments with an avatar, sender and body in a RecyclerView. setComments diffs the old and
 * new lists with CommentsDiffUtilCallback and dispatches only the resulting changes, while
 * clearComments empties the list and redraws everything. The avatar colour is the app brand colour
 * when branding is enabled, otherwise a fixed hex colour.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Comment
import com.lorvitec.clevergig.shared.network.models.CommentsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.widget.AvatarView

class CommentsAdapter : RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {

    private val comments = mutableListOf<Comment>()

    fun setComments(comments: List<Comment>) {
        // The diff is computed before the backing list is replaced, because the callback is given
        // this.comments as the old list; clearing first would leave it comparing against the
        // mutated list.
        val diffCallback = CommentsDiffUtilCallback(this.comments, comments)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        this.comments.clear()
        this.comments.addAll(comments)
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearComments() {
        comments.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.worker_rv_item_comment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(comments[position])
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(comment: Comment) {
            // Branding is checked on every bind, so a change to that preference appears on rows as
            // they are rebound.
            if (Utils.SharedPreferences.appBrandingEnabled()) {
                itemView.findViewById<AvatarView>(R.id.ivAvatar).setData(
                    Utils.Text.getShortName(comment.sender),
                    Utils.SharedPreferences.appBrandColor(),
                    comment.senderPhoto
                )
            } else {
                itemView.findViewById<AvatarView>(R.id.ivAvatar).setData(
                    Utils.Text.getShortName(comment.sender),
                    "#3CBE9B",
                    comment.senderPhoto
                )
            }
            itemView.findViewById<TextView>(R.id.tvSender).text = comment.sender
            itemView.findViewById<TextView>(R.id.tvBody).text = comment.body
        }
    }
}
