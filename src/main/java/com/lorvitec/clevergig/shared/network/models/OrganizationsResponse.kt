/*
 * Response body with an organization list that may itself be null.
 */
package com.lorvitec.clevergig.shared.network.models

data class OrganizationsResponse(
    val organizations: List<Organization>?
)
