/*
 * Holds the attachment ids to remove and overrides equality so that two requests compare by their
 * id values.
 */
package com.lorvitec.clevergig.shared.network.models

data class RemoveAttachmentRequest(
        val remove_ids: IntArray
) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoveAttachmentRequest

        if (!remove_ids.contentEquals(other.remove_ids)) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is built from the array's content so that it agrees with equals, which the
        // default data class hash would not do.
        return remove_ids.contentHashCode()
    }
}
