/*
 * Agency list read from the agencies_information JSON key; it may be null.
 */
package com.lorvitec.clevergig.worker.network.models

import com.google.gson.annotations.SerializedName

data class AgenciesResponse(
    @SerializedName("agencies_information")
    val agencies: List<Agency>?
)
