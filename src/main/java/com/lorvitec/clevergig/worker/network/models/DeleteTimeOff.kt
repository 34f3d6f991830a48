/*
 * Date string plus the multiple flag, nested as the time_off object.
 */
package com.lorvitec.clevergig.worker.network.models

data class DeleteTimeOff(
    val date: String,
    val multiple: Boolean
)
