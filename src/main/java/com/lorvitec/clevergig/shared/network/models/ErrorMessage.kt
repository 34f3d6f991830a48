/*
 * Contract for error types that expose a message string.
 */
package com.lorvitec.clevergig.shared.network.models

interface ErrorMessage {
    val message: String
}
