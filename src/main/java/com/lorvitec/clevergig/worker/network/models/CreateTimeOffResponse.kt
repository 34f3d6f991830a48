/*
 * Response body carrying a TimeOff under the time_off JSON key.
 */
package com.lorvitec.clevergig.worker.network.models

data class CreateTimeOffResponse(
    val time_off: TimeOff
)
