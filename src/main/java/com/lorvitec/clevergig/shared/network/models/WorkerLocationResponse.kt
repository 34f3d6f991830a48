/*
 * Wraps a nullable list of WorkerLocation predictions, so callers must handle null as well as an
 * empty list.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerLocationResponse(
    val predictions: List<WorkerLocation>?
)
