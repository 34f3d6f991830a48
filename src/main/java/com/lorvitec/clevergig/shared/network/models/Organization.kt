/*
 * Models an organization as received from the network, plus a local checked flag for selection.
 * Status strings are compared against fixed values, so any other status makes both isActive and
 * isArchived false.
 */
package com.lorvitec.clevergig.shared.network.models

data class Organization(
    val id: Int,
    val title: String,
    val color: String,
    val status: String,
    val workers_count: Int,
    val photo: String,
    val sharing_token: String,
    val locations: List<Location>?,

    var checked: Boolean = false,
    var custom_organization_attributes: List<CustomGigAttribute>,
    val client_id: Int
) {
    companion object {
        /**
         * Shared key strings for storing or passing organization ids, titles and selections.
         */
        const val KEY_ORGANIZATION_ID = "key_organization_id"
        const val KEY_ORGANIZATION_TITLE = "key_organization_title"
        const val KEY_ORGANIZATION_IDS = "key_organization_ids"
        const val KEY_ORGANIZATION_TITLES = "key_organization_titles"
        const val KEY_SELECTED_ORGANIZATIONS_IDS = "key_selected_organization_ids"

        /**
         * Sentinel id used when no organization is set.
         */
        const val UNDEFINED_ORGANIZATION_ID = -1

        private const val STATUS_ACTIVE = "active"
        private const val STATUS_ARCHIVED = "archived"
    }

    val isActive: Boolean get() {
        return status == STATUS_ACTIVE
    }

    fun isArchived(): Boolean {
        return status == STATUS_ARCHIVED
    }
}
