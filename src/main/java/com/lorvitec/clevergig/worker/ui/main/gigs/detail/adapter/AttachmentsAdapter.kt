/*
 * Shows attachments by name in a RecyclerView and reports the tapped row's url through the
 * constructor callback. setAttachments replaces the whole backing list and redraws every row, so
 * callers pass the full list each time.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment

class AttachmentsAdapter(private val onAttachmentClicked: (url: String) -> Unit) :
    RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder>() {

    private val attachments = mutableListOf<Attachment>()

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list only
     * show after another setAttachments call.
     */
    fun setAttachments(attachments: List<Attachment>) {
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttachmentViewHolder {
        return AttachmentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.worker_rv_item_attachment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(attachment: Attachment) {
            itemView.findViewById<TextView>(R.id.tvName).text = attachment.name

            // The listener is set again on each bind, so a recycled row reports its current
            // attachment.
            itemView.setOnClickListener { onAttachmentClicked(attachment.url) }
        }
    }
}
