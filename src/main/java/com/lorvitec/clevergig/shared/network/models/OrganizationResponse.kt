/*
 * Response body holding one organization, which may be null.
 */
package com.lorvitec.clevergig.shared.network.models

data class OrganizationResponse(
    val organization: Organization?
)
