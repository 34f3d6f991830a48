/*
 * Holds only the place id, without the description that WorkerLocation also carries.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerLocationRequest(
    val place_id: String
)
