/*
 * Carries a new password and its confirmation as two non-null strings; nothing here checks that
 * they match.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkerNewPassword(
    val password: String,
    val password_confirmation: String,
)
