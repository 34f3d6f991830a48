/*
 * Represents a role with a mutable count and a checked flag, defaulting to false. Its companion
 * holds a sentinel id, a default count of 1, and shared key strings.
 */
package com.lorvitec.clevergig.shared.network.models

data class Role(
        val id: Int,
        val title: String,
        var count: Int,
        val workers_accepted: Int,
        var checked: Boolean = false
) {

    companion object {
        /**
         * -1 is used as a sentinel id that does not refer to any real role.
         */
        const val UNDEFINED_ROLE_ID = -1
        const val DEFAULT_ROLE_COUNT = 1

        /**
         * Each key is a constant so that the code writing a value and the code reading it use the
         * same text.
         */
        const val KEY_ROLE_IDS = "key_role_ids"
        const val KEY_ROLE_COUNT = "key_role_count"

        const val KEY_ROLE_ID = "key_role_id"
        const val KEY_ROLE_TITLE = "key_role_title"
        const val KEY_SELECTED_ROLES_IDS = "key_selected_role_ids"

        const val KEY_ROLE_TITLES = "key_role_titles"
    }

}
