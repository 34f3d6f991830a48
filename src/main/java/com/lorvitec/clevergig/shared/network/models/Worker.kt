/*
 * Data model for a worker whose fields mostly match snake_case JSON keys; the Gson SerializedName
 * annotation maps the "feature_setting" key to featureSettings. The mutable flags checked,
 * accepted and public_profile can change after creation, alongside the editable name, phone and
 * description fields. The companion constants are key strings for storing or passing worker lists.
 * The derived properties turn missing or blank values into a dash for display.
 */
package com.lorvitec.clevergig.shared.network.models

import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.models.TimeOff
import com.google.gson.annotations.SerializedName

data class Worker(
    val id: Int,
    val email: String,

    var first_name: String,
    var last_name: String,

    var phone: String?,
    var photo: String,

    val status: String,
    val color: String = "#3CBE9B",

    var short_description: String?,
    var description: String? = null,

    var public_profile_url: String? = null,

    val available: Boolean,

    val preselected: Boolean,

    var checked: Boolean = false,
    var accepted: Boolean = false,
    var public_profile: Boolean = false,
    val rating: Float?,
    val reviews_count: Int?,
    val location: Location?,
    val roles: List<Role> = listOf(),
    val organizations: List<Organization> = listOf(),
    val gigs: List<Gig> = listOf(),
    val time_offs: List<TimeOff> = listOf(),
    val clients: List<Client> = listOf(),
    @SerializedName("feature_setting")
    val featureSettings: FeatureSettings,
) {
    companion object {
        const val DEFAULT_WORKERS_SIZE: Int = 0

        const val KEY_WORKERS_SIZE = "key_workers_size"
        const val KEY_WORKERS_IDS = "key_workers_ids"
        const val KEY_WORKERS_FULL_NAMES = "key_workers_full_names"
        const val KEY_WORKERS_COLORS = "key_workers_colors"
        const val KEY_WORKERS_PHOTOS = "key_workers_photos"
        const val KEY_SELECTED_WORKERS_IDS = "key_selected_workers_ids"
    }

    val formattedPhone: String
        get() {
            // Null, empty and whitespace-only numbers all show an em dash, so "   " gives "—".
            if (phone == null) return "—"
            if (phone.isNullOrEmpty()) return "—"
            if (phone?.isBlank() == true) return "—"
            return phone ?: "-"
        }

    val formattedAddress: String
        get() {
            // A null location also gives null here, so a worker with no location gets the dash
            // too.
            if (location?.address == null) return "—"
            if (location.address.isEmpty()) return "—"
            if (location.address.isBlank()) return "—"
            return location.address
        }

    /**
     * Both values must be present, so a rating without a review count is not shown.
     */
    val isRatingAvailable: Boolean
        get() = rating != null && reviews_count != null

    /**
     * This gives the same text as fullName(), for example "Ann Lee"; an empty last name leaves a
     * trailing space, as in "Ann ".
     */
    val fullName: String
        get() = "$first_name $last_name"

    fun fullName(): String {
        return "$first_name $last_name"
    }

    fun shortName(): String {
        return Utils.Text.getShortName(fullName())
    }

    /**
     * This is false for an empty string and for a whitespace-only string.
     */
    fun hasValidPhoto(): Boolean {
        return photo.isNotEmpty() && !photo.isBlank()
    }
}
