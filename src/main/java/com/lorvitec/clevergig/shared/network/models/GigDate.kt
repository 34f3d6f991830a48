/*
 * Holds a single month title string as an immutable value.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigDate(val monthTitle: String)
