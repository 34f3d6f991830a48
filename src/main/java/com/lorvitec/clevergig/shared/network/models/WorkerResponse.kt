/*
 * Holds exactly one non-null Worker under the worker field, with no other data.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerResponse(
    val worker: Worker
)
