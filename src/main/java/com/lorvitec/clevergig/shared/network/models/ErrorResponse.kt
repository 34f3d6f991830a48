/*
 * Wraps the API's error list and sorts it by code, so callers can tell update-required and
 * force-accept errors apart and show all messages together.
 */
package com.lorvitec.clevergig.shared.network.models

data class ErrorResponse(private val errors: List<Error>) {

    /**
     * Mixed codes such as [428, 500] make both this and the update check true.
     */
    fun isDefaultApiError() = errors.any { it.code != UPDATE_AVAILABLE_RESPONSE_CODE }

    fun isUpdateAvailableError() = errors.any { it.code == UPDATE_AVAILABLE_RESPONSE_CODE }

    fun isForceAcceptGigError() = errors.any { it.code == FORCE_ACCEPT_GIG_ERROR_CODE }

    fun errorMessage(): String = errors.joinToString { it.message }

    companion object {
        private const val UPDATE_AVAILABLE_RESPONSE_CODE = 428
        private const val FORCE_ACCEPT_GIG_ERROR_CODE = 412
    }

}
