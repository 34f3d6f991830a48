/*
 * Pairs an error message with a numeric code and does not implement ErrorMessage.
 */
package com.lorvitec.clevergig.shared.network.models

data class Error(val message: String, val code: Int)
