/*
 * Models a manager's contact details, photo, status and type, with helpers that build full and
 * short display names.
 */
package com.lorvitec.clevergig.shared.network.models

import com.lorvitec.clevergig.shared.utils.Utils

data class Manager(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val phone: String,
    val email: String,
    val photo: String,
    val status: String,
    val manager_type: String
) {
    /**
     * Joins the two names with one space, so an empty last name gives a trailing space, as in "Ann
     * ".
     */
    fun fullName() = "$first_name $last_name"
    fun shortName() = Utils.Text.getShortName(fullName())

    companion object {
        // A manager_type equal to this exact string marks an external manager.
        const val MANAGER_TYPE_EXTERNAL = "external"
    }
}
