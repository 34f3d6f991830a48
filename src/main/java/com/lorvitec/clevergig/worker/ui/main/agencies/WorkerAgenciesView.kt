/*
 * Contract for views that list agencies: on top of BaseMvpView, they can show a given list or
 * empty it.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.worker.network.models.Agency

interface WorkerAgenciesView : BaseMvpView {

    fun showAgencies(agencies: List<Agency>)

    fun clearAgencies()
}
