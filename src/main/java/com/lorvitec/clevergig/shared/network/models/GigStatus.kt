/*
 * Models a selectable status with a title and an id, plus a mutable checked flag that defaults to
 * false.
 */
package com.lorvitec.clevergig.shared.network.models

data class GigStatus(
    val title: String,
    val id: String,
    var checked : Boolean = false
) {
    /**
     * Key strings for one title, for several titles or ids, and for selected status ids.
     */
    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_IDS = "key_ids"
        const val KEY_TITLES = "key_titles"
        const val KEY_SELECTED_STATUSES_IDS = "key_selected_status_ids"
    }
}
