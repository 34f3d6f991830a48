/*
 * Pairs a token with a user type, and derives the worker, client and manager flags by matching
 * fixed strings.
 */
package com.lorvitec.clevergig.shared.network.models

/**
 * @param user_type Session type from API: workers/clients/managers
 */
data class Session(val token: String, val user_type: String?) {

    val isWorker: Boolean
        get() = USER_TYPE_WORKER == user_type

    val isClient: Boolean
        get() = USER_TYPE_CLIENT == user_type

    val isManager: Boolean
        get() = USER_TYPE_MANAGER == user_type

    companion object {

        private const val USER_TYPE_WORKER = "workers"
        private const val USER_TYPE_CLIENT = "clients"
        private const val USER_TYPE_MANAGER = "managers"

        /**
         * The session built here has an empty token, so only its user type carries meaning.
         */
        fun from(userType: String?): Session {
            return Session("", userType)
        }
    }

}
