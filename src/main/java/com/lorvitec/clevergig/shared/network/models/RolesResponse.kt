/*
 * Wraps a list of roles, defaulting to empty when none is given.
 */
package com.lorvitec.clevergig.shared.network.models

data class RolesResponse(val roles: List<Role> = emptyList())
