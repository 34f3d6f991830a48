/*
 * ErrorMessage implementation that, unlike UnknownError, has no default and must be given its
 * message.
 */
package com.lorvitec.clevergig.shared.network.models

data class UpdateAvailableApiError(
    override val message: String
) : ErrorMessage
