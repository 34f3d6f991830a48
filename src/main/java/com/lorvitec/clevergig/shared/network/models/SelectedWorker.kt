/*
 * Describes a worker with display fields and an accepted flag that defaults to false.
 */
package com.lorvitec.clevergig.shared.network.models

import com.lorvitec.clevergig.shared.utils.Utils

data class SelectedWorker(
        val id: Int,
        val fullName: String,
        val color: String,
        val photo: String,
        val accepted: Boolean = false
) {

    fun fullName(): String {
        return fullName
    }

    fun shortName(): String {
        // The short name is derived from the full name by Utils.Text.getShortName.
        return Utils.Text.getShortName(fullName)
    }
}
