/*
 * Client account profile read from JSON by Gson, with snake_case keys mapped through
 * SerializedName or matched directly by the snake_case property names.
 */
package com.lorvitec.clevergig.shared.network.models

import com.lorvitec.clevergig.shared.utils.Utils
import com.google.gson.annotations.SerializedName

data class Client(
    val id: Int,
    @SerializedName("agency_title")
    val agencyTitle: String,
    val email: String,
    @SerializedName("brand_color")
    val brandColor: String? = "#3CBE9B",
    @SerializedName("client_logo")
    val clientLogo: String,
    val roles: List<Role>,
    @SerializedName("feature_setting")
    val featureSettings: FeatureSettings,
    val first_name: String,
    val last_name: String,
    val phone: String,
    val photo: String,
    val status: String,
    val company_name: String,
    val language: String,
    val sign_in_count: Int,
    val confirmed: Boolean,
    val organizations: List<Organization>,
    val managers: List<Manager>
) {

    /**
     * Joins first and last name with one space, so "Ana" and "Lee" give "Ana Lee".
     */
    fun fullName(): String = "$first_name $last_name"

    /**
     * Short form of the full name, as computed by Utils.Text.getShortName.
     */
    fun shortName(): String = Utils.Text.getShortName(fullName())
}
