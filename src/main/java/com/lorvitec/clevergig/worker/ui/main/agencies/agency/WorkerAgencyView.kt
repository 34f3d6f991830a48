/*
 * Declares what the agency screen must show: beside the base view calls, one call that hands over
 * every agency field at once, each of which may be null.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface WorkerAgencyView : BaseMvpView {

    fun showAgencyInfo(
        title: String?,
        brand_color: String?,
        description: String?,
        website: String?,
        facebook: String?,
        instagram: String?,
        linkedin: String?,
        phone: String?,
        email: String?,
        photo: String?,
    )

}
