/*
 * Request body nesting one TimeOff under the time_off JSON key.
 */
package com.lorvitec.clevergig.worker.network.models

data class CreateTimeOffRequest(
    val time_off: TimeOff
)
