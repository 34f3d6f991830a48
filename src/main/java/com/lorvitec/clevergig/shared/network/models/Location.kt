/*
 * Holds a location's address, zip, country, coordinates and description, plus a mutable checked
 * flag that is false unless set.
 */
package com.lorvitec.clevergig.shared.network.models

data class Location(
    val id: Int,
    val address: String,
    val zip: String,
    val country: String,
    val lat: Double,
    val lng: Double,
    var checked : Boolean = false,
    val description: String
) {
    /**
     * Key strings for single or multiple addresses and ids and for selected location ids, plus the
     * integer -1 named as the undefined location id.
     */
    companion object{
        const val KEY_LOCATION_ADDRESS = "key_location_address"
        const val KEY_LOCATION_ID = "key_location_id"
        const val KEY_LOCATION_ADDRESSES = "key_location_addresses"
        const val KEY_LOCATION_IDS = "key_location_ids"
        const val KEY_SELECTED_LOCATIONS_IDS = "key_selected_location_ids"
        const val UNDEFINED_LOCATION_ID = -1
    }
}
