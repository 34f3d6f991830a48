/*
 * Carries only a message as an ErrorMessage, with no error code.
 */
package com.lorvitec.clevergig.shared.network.models

data class ForceAcceptGigError(
    override val message: String
) : ErrorMessage
