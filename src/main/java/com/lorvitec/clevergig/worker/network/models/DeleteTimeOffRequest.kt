/*
 * Request body nesting a DeleteTimeOff under the time_off JSON key.
 */
package com.lorvitec.clevergig.worker.network.models

data class DeleteTimeOffRequest(
    val time_off: DeleteTimeOff
)
