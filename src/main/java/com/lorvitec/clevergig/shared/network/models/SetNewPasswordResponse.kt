/*
 * Wraps the returned Worker under a worker field.
 */
package com.lorvitec.clevergig.shared.network.models

data class SetNewPasswordResponse(
        val worker: Worker
)
