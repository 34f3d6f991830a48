/*
 * Wraps a WorkerNewPassword under a worker field.
 */
package com.lorvitec.clevergig.shared.network.models

data class SetNewPasswordRequest(
        val worker: WorkerNewPassword
)
