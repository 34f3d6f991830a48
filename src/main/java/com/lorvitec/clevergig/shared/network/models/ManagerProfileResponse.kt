/*
 * Response body whose single manager field carries the profile.
 */
package com.lorvitec.clevergig.shared.network.models

data class ManagerProfileResponse(
    val manager: Manager
)
