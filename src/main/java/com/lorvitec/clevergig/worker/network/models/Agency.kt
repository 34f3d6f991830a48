/*
 * Agency record whose snake_case property names match the JSON keys directly. Only id and
 * client_id are non-null. checked is mutable and defaults to false.
 */
package com.lorvitec.clevergig.worker.network.models

data class Agency(
    val id: Int,
    val client_id: Int,
    val title: String?,
    val brand_color: String?,
    val description: String?,
    val website: String?,
    val facebook: String?,
    val instagram: String?,
    val linkedin: String?,
    val phone: String?,
    val email: String?,
    val photo: String?,
    var checked: Boolean = false
) {
    companion object {
        const val KEY_AGENCIES_TITLES = "key_agencies_titles"
        const val KEY_AGENCIES_IDS = "key_agencies_ids"
        const val KEY_SELECTED_AGENCIES_IDS = "key_selected_agencies_ids"
    }
}
