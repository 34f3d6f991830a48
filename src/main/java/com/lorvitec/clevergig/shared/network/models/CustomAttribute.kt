/*
 * Models one custom attribute definition received from the network. The four type checks compare
 * input_type against fixed strings. equals and hashCode are overridden so that the options array
 * counts by its content.
 */
package com.lorvitec.clevergig.shared.network.models

data class CustomAttribute(
    val id: Int,
    val title: String,
    val input_type: String,
    val private: Boolean,
    @Suppress("ArrayInDataClass") val options: Array<String>,
) {
    companion object {
        private const val TYPE_TEXTAREA = "textarea"
        private const val TYPE_SELECT = "select"
        private const val TYPE_CHECKBOX = "checkbox"
        private const val TYPE_MULTISELECT = "multiselect"
    }

    /**
     * Each check is an exact, case-sensitive match. An input_type outside the four constants makes
     * all four checks false.
     */
    fun isCheckBox(): Boolean = input_type == TYPE_CHECKBOX

    fun isSelect(): Boolean = input_type == TYPE_SELECT

    fun isTextArea(): Boolean = input_type == TYPE_TEXTAREA

    fun isMultiSelect(): Boolean = input_type == TYPE_MULTISELECT

    // Options are compared by content, not by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomAttribute

        if (id != other.id) return false
        if (title != other.title) return false
        if (input_type != other.input_type) return false
        if (private != other.private) return false
        if (!options.contentEquals(other.options)) return false

        return true
    }

    /**
     * Hashes options by content to match equals, so equal attributes always hash alike; an
     * identity-based array hash would break HashMap and HashSet lookups.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + input_type.hashCode()
        result = 31 * result + private.hashCode()
        result = 31 * result + options.contentHashCode()
        return result
    }
}
