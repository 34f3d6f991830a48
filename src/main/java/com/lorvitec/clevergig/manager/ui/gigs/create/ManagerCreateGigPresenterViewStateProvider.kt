package com.lorvitec.clevergig.manager.ui.gigs.create

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy locates this provider and the view state by their generated class names
class `ManagerCreateGigPresenter$$ViewStateProvider` : ViewStateProvider() {
  /**
   * Returns a new instance of the generated state class for this presenter's view.
   */
  override fun getViewState(): MvpViewState<out MvpView> {
    return `ManagerCreateGigView$$State`()
  }
}
