/*
 * Holds a non-null, mutable ArrayList of Worker objects under the workers field.
 */
package com.lorvitec.clevergig.shared.network.models

data class WorkersResponse(
    val workers: ArrayList<Worker>
)
