/*
 * Default ErrorMessage implementation that holds a plain message string.
 */
package com.lorvitec.clevergig.shared.network.models

data class DefaultApiError(override val message: String) : ErrorMessage
