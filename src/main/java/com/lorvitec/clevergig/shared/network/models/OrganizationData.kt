/*
 * Mirrors Organization's fields, but all except id and checked are nullable, so each may be
 * absent.
 */
package com.lorvitec.clevergig.shared.network.models

data class OrganizationData(
    val id: Int,
    val title: String?,
    val color: String?,
    val status: String?,
    val workers_count: Int?,
    val photo: String?,
    val sharing_token: String?,
    val locations: List<Location>?,

    var checked: Boolean = false,
    var custom_organization_attributes: List<CustomGigAttribute>?,
    val client_id: Int?,
)
