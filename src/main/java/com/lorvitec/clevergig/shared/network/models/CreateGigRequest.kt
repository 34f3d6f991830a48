/*
 * Pairs a CreateGig with the id of its organization.
 */
package com.lorvitec.clevergig.shared.network.models

data class CreateGigRequest(val organization_id: Int, val gig: CreateGig)
