/*
 * Shows a gig's image attachments in a RecyclerView from the adapter's own mutable list.
 * setAttachments replaces the whole list through a DiffUtil pass. uploadingStarted,
 * uploadingFinished and remove each change one row, found by localId or id, and notify only that
 * row. In each row, the remove button drops the row locally before it calls onRemoveBtnClicked,
 * and a tap on the row passes the path on only once the file is downloaded.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachmentsDiffUtilCallback

class ImageAttachmentsAdapter(
    private val onRemoveBtnClicked: (attachment: ImageAttachment) -> Unit,
    private val onAttachmentClicked: (path: String) -> Unit
) : RecyclerView.Adapter<ImageAttachmentsAdapter.ImageAttachmentViewHolder>() {

    /**
     * Every row position comes from this list, so each change to it below is paired with a
     * matching notify call.
     */
    private val attachments = mutableListOf<ImageAttachment>()

    fun setAttachments(attachments: List<ImageAttachment>) {
        // The diff runs while this.attachments still holds the old items, because the callback
        // keeps a reference to this same list; clearing it first would make old and new compare as
        // equal.
        val diffResult = DiffUtil.calculateDiff(
            ImageAttachmentsDiffUtilCallback(this.attachments, attachments)
        )
        this.attachments.clear()
        this.attachments.addAll(attachments)
        diffResult.dispatchUpdatesTo(this)
    }

    fun uploadingStarted(attachment: ImageAttachment) {
        val index = attachments.indexOfFirst { it.localId == attachment.localId }

        if (index != -1) {
            // The flag is set on the stored object itself, so on rebind the progress bar shows and
            // the remove button hides.
            attachments[index].downloading = true
            notifyItemChanged(index)
        }
    }

    fun uploadingFinished(attachment: ImageAttachment) {
        val index = attachments.indexOfFirst { it.localId == attachment.localId }

        if (index != -1) {
            // The caller's instance takes the same position, so its path and flags replace the old
            // ones.
            attachments.removeAt(index)
            attachments.add(index, attachment)
            notifyItemChanged(index)
        }
    }

    fun remove(attachment: ImageAttachment) {
        val index = attachments.indexOfFirst { it.id == attachment.id }

        if (index != -1) {
            attachments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageAttachmentViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.worker_rv_item_image_attachment, parent, false)

        return ImageAttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    inner class ImageAttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(attachment: ImageAttachment) {
            val tvName = itemView.findViewById<TextView>(R.id.tvName)

            tvName.text = attachment.name

            val btnRemove = itemView.findViewById<ImageButton>(R.id.btnRemove)

            btnRemove.visibility = if (attachment.canBeDeleted && !attachment.downloading) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val pbLoading = itemView.findViewById<ProgressBar>(R.id.pbLoading)

            pbLoading.visibility = if (attachment.downloading) {
                View.VISIBLE
            } else {
                View.GONE
            }

            btnRemove.setOnClickListener {
                // The lookup uses data-class equality on all fields, so it also fails if
                // uploadingFinished swapped in an instance with different values after this bind.
                val attachmentIndex = attachments.indexOf(attachment)

                // Already removed, e.g. by a repeated tap
                if (attachmentIndex == -1) {
                    return@setOnClickListener
                }

                attachments.removeAt(attachmentIndex)
                notifyItemRemoved(adapterPosition)

                onRemoveBtnClicked(attachment)
            }

            itemView.setOnClickListener {
                val pathOptional = attachment.path

                if (pathOptional == null || !attachment.downloaded) {
                    return@setOnClickListener
                }

                onAttachmentClicked(pathOptional)
            }
        }

    }
}
