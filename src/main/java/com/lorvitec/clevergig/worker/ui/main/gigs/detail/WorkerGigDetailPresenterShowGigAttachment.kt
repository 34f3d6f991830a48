/*
 * Turns a gig's documents into Attachment items on Dispatchers.Default, dropping any without both
 * name and file, then passes the list to attachGigAttachments on the main thread; it is null when
 * the gig has no documents.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun WorkerGigDetailPresenter.showGigAttachment(gig: Gig) {
    launch {
        withContext(Dispatchers.Default) {
            val attachments = gig.documents?.mapNotNull {
                if (it?.name != null && it.file != null)
                    Attachment(it.name, it.file)
                else null
            }

            withContext(Dispatchers.Main) {
                attachGigAttachments(attachments)
            }
        }
    }
}
