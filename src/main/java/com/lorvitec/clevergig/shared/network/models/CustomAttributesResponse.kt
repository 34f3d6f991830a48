/*
 * Wraps the list of custom attributes from one response body.
 */
package com.lorvitec.clevergig.shared.network.models

data class CustomAttributesResponse(
    val custom_attributes: List<CustomAttribute>
)
