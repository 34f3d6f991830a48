/*
 * View contract that adds showRoles, which receives the roles to display, to the BaseMvpView
 * calls.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import com.lorvitec.clevergig.shared.mvp.BaseMvpView
import com.lorvitec.clevergig.shared.network.models.Role

interface WorkerSelectRoleView : BaseMvpView {

    fun showRoles(roles: List<Role>)
}
