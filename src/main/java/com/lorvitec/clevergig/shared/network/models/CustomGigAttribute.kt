/*
 * Pairs a gig's value, title, with its attribute definition.
 */
package com.lorvitec.clevergig.shared.network.models

data class CustomGigAttribute(
    val id: Int,
    val title: Any,
    val custom_attribute: CustomAttribute
) {
    companion object {
        private const val CHECKED_STRING_VALUE = "1"
    }

    /**
     * True only for the string "1"; a numeric 1 reads as unchecked.
     */
    val isChecked: Boolean get() = title == CHECKED_STRING_VALUE
}
