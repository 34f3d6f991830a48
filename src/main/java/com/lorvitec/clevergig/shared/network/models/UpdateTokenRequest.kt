/*
 * Wraps a Device built from a token string; create builds that Device so callers pass only the
 * token.
 */
package com.lorvitec.clevergig.shared.network.models

data class UpdateTokenRequest(
    val device: Device
) {
    companion object {
        fun create(token: String): UpdateTokenRequest {
            return UpdateTokenRequest(Device(token))
        }
    }
}
