/*
 * Role-selection view contract that adds showRoles, for the fetched list, to BaseMvpView's loading
 * and error methods.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Role

interface ManagerSelectRoleView : BaseMvpView {
    fun showRoles(roles: List<Role>)
}
