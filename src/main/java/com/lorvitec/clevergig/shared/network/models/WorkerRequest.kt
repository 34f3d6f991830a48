/*
 * Wraps one non-null Worker under a single worker field, with no other data.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerRequest(
    val worker: Worker
)
