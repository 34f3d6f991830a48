/*
 * Adds client and manager name callbacks to the base view's contract.
 */
package com.lorvitec.clevergig.manager.ui

import com.lorvitec.clevergig.shared.mvp.BaseMvpView

interface ManagerMainActivityView : BaseMvpView{
    fun showClientName(firstName: String)

    fun showManagerName(firstName: String)
}
