/*
 * Screen contract that receives the locations to display; the remaining view calls come from
 * BaseMvpView.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.location

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Location

interface ManagerSelectLocationView : BaseMvpView {

    fun showLocations(locations: List<Location>)

}
