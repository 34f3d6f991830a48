/*
 * Adds agency display to the base view contract; the activity implements it.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.worker.network.models.Agency

interface WorkerSelectAgenciesView : BaseMvpView {

    fun showAgencies(agencies: List<Agency>)
}
