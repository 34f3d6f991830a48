/*
 * Response body that carries back exactly one Worklog under the worklog field.
 */
package com.lorvitec.clevergig.shared.network.models

data class UpdateWorklogResponse(
    val worklog: Worklog
)
