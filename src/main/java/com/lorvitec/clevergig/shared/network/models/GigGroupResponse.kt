/*
 * Wraps a gig group that may be null, so callers must handle its absence.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigGroupResponse(
    val gig_group: GigGroup?
)
