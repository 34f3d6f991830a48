/*
 * Holds a role id and a count, and CreateGig carries it as role.
 */
package com.lorvitec.clevergig.shared.network.models

data class CreateRole(val id: Int, val count: Int)
