/*
 * Request body wrapping exactly one Worklog under the worklog field.
 */
package com.lorvitec.clevergig.shared.network.models

data class UpdateWorklogRequest(
    val worklog: Worklog
)
