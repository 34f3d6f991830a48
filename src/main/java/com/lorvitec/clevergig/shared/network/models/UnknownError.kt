/*
 * ErrorMessage implementation whose message defaults to a fixed generic text when none is given.
 */
package com.lorvitec.clevergig.shared.network.models

data class UnknownError(
    override val message: String = "Unknown error"
) : ErrorMessage
