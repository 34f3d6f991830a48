/*
 * Handles the server reply for one attachment upload. Every outcome removes the attachment from
 * selectedAttachments and calls uploadAttachments again so the presenter can continue. Only a
 * successful reply that carries a document produces an uploaded ImageAttachment. Every failure
 * path tells the view whether more attachments can still be added.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.shared.network.models.UpdateWorklogResponse
import com.lorvitec.clevergig.worker.ui.main.gigs.detail.data.ImageAttachment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RequestUploadAttachmentCallback(
    private val presenter: WorkerGigDetailPresenter,
    private val attachment: ImageAttachment
) : Callback<UpdateWorklogResponse> {
    override fun onResponse(
        call: Call<UpdateWorklogResponse>,
        response: Response<UpdateWorklogResponse>
    ) {
        if (response.isSuccessful) {
            // Treats the last document of the returned worklog as the one just sent. A missing
            // body, worklog or document list, or an empty list, all give null.
            val attachmentResponse = response.body()?.worklog?.documents?.lastOrNull()
            if (attachmentResponse == null) {
                presenter.selectedAttachments.remove(attachment)
                // The flag is true while uploadedAttachments holds fewer than MAX_ATTACHMENTS. For
                // example, 2 uploaded against a limit of 3 gives true.
                presenter.viewState.uploadingFailed(attachment, presenter.uploadedAttachments.size < WorkerGigDetailPresenter.MAX_ATTACHMENTS)
                presenter.uploadAttachments()
                return
            }
            presenter.selectedAttachments.remove(attachment)
            // Keeps the picked attachment's localId and takes the id, name and photo from the
            // server. A null server id becomes 0.
            val uploaded = ImageAttachment(
                attachmentResponse.id ?: 0,
                attachment.localId,
                attachmentResponse.name,
                attachmentResponse.photo,
                true,
                false,
                true,
            )
            presenter.uploadedAttachments.add(uploaded)
            presenter.viewState.uploadingFinished(uploaded)

            presenter.uploadAttachments()
        } else {
            // A reply outside the 2xx range first goes to the presenter's shared API error
            // handling, then gets the same cleanup as an empty reply.
            presenter.onApiError(response)

            presenter.selectedAttachments.remove(attachment)
            presenter.viewState.uploadingFailed(attachment, presenter.uploadedAttachments.size < WorkerGigDetailPresenter.MAX_ATTACHMENTS)
            presenter.uploadAttachments()
        }
    }

    /**
     * Network errors and errors while handling the reply arrive here and get the same cleanup as a
     * failed reply.
     */
    override fun onFailure(call: Call<UpdateWorklogResponse>, t: Throwable) {
        presenter.onFailure(t)

        presenter.selectedAttachments.remove(attachment)
        presenter.viewState.uploadingFailed(attachment, presenter.uploadedAttachments.size < WorkerGigDetailPresenter.MAX_ATTACHMENTS)
        presenter.uploadAttachments()
    }
}
