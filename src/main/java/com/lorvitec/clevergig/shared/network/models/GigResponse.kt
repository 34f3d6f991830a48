/*
 * Wraps one gig that, unlike the group wrapper, is never null.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigResponse(
    val gig: Gig,
)
