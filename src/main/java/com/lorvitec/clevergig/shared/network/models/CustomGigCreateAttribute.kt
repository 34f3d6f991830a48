package com.lorvitec.clevergig.shared.network.models

/**
 * Every field is nullable and mutable; id stays null unless set. title is a String, or a list of
 * strings for a multi-select attribute.
 */
data class CustomGigCreateAttribute(var custom_attribute_id: Int?, var title: Any?, var id: Int? = null)
