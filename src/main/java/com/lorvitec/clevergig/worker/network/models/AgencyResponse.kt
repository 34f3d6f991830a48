/*
 * Single agency read from the agency_information JSON key; it may be null.
 */
package com.lorvitec.clevergig.worker.network.models

import com.google.gson.annotations.SerializedName

data class AgencyResponse(
    @SerializedName("agency_information")
    val agency: Agency?
)
