/*
 * Request body carrying one TimeOff under the time_off key.
 */
package com.lorvitec.clevergig.worker.network.models

import androidx.annotation.Keep

@Keep
data class UpdateTimeOffRequest(
    val time_off: TimeOff
)
