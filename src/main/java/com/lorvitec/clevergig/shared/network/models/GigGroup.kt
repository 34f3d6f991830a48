/*
 * Describes a group of gigs: its status, repeat parameters, optional start and finish, optional
 * gigs list, and helpers that read its flag and status.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigGroup(
    val id: Int,
    val status: String,
    val single_gig_acceptability: Boolean,
    val repeat_params: RepeatParams,
    val start_at: String?,
    val finish_at: String?,
    val gigs: List<Gig>?,
) {
    fun canAcceptSingle() = single_gig_acceptability
    /**
     * This is always the inverse of canAcceptSingle, so exactly one of the two holds.
     */
    fun canAcceptAll() = !single_gig_acceptability
    /**
     * Status checks are exact, case-sensitive string matches, so any other status makes both
     * checks false.
     */
    fun isActive() = status == "active"
    fun isBusy() = status == "busy"
}
