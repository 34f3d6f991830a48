/*
 * Pairs a nullable gig list with meta data, so a null list stays distinct from an empty one.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigsResponse(
    val gigs: List<Gig>?,
    val meta: Meta,
)
