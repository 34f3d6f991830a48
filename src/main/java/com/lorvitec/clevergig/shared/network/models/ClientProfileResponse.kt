/*
 * Response wrapper whose single client field holds the returned Client profile.
 */
package com.lorvitec.clevergig.shared.network.models

data class ClientProfileResponse (val client: Client)
