/*
 * Holds a place option for a worker, made of a place id and its readable description.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerLocation(
    val place_id: String,
    val description: String,
)
