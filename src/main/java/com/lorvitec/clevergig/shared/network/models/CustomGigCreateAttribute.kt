package com.lorvitec.clevergig.shared.network.models

/**
 * Every field is nullable and mutable; id stays null unless set.
 */
data class CustomGigCreateAttribute(var custom_attribute_id: Int?, var title: String?, var id: Int? = null)
