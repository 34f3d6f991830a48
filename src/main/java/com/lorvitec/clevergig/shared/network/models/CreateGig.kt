/*
 * Describes a gig to be created: its schedule dates and times as strings, an optional night shift,
 * one role with a count, chosen worker ids and custom attributes. CreateGigRequest wraps it with
 * an organization id. Because worker_ids is an IntArray, equals and hashCode are written by hand
 * so that arrays compare by content rather than by reference. The companion holds the status
 * values and the fixed night times.
 */
package com.lorvitec.clevergig.shared.network.models

/**
 * Every field except the last three has a default, so callers must always pass
 * custom_gig_attributes, schedule_type and open, and status starts as draft.
 */
data class CreateGig(
    val title: String? = null,
    val description: String? = null,
    val hidden_description: String? = null,
    val status: String? = GIG_STATUS_DRAFT,
    val expire_due_date: String? = null,
    val location_id: Int? = null,
    val start_at: String? = null,
    val finish_at: String? = null,
    val date: String? = null,
    val night_date: String? = null,
    val night_start_at: String? = null,
    val night_finish_at: String? = null,
    val night: Boolean? = null,
    val role: CreateRole? = null,
    val worker_ids: IntArray? = null,
    val custom_gig_attributes: List<CustomGigCreateAttribute>?,
    val schedule_type: String?,
    val open: Boolean
) {
    // Equality and hash ignore custom_gig_attributes, schedule_type and open; worker_ids compares by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this compares javaClass rather than using an is-check, an instance of any
        // subclass is never equal to a plain CreateGig.
        if (javaClass != other?.javaClass) return false

        other as CreateGig

        if (title != other.title) return false
        if (description != other.description) return false
        if (hidden_description != other.hidden_description) return false
        if (status != other.status) return false
        if (expire_due_date != other.expire_due_date) return false
        if (location_id != other.location_id) return false
        if (start_at != other.start_at) return false
        if (finish_at != other.finish_at) return false
        if (date != other.date) return false
        if (night_date != other.night_date) return false
        if (night_start_at != other.night_start_at) return false
        if (night_finish_at != other.night_finish_at) return false
        if (night != other.night) return false
        if (role != other.role) return false
        // contentEquals treats two null arrays as equal but returns false for [1, 2] against [2,
        // 1], so the order of worker ids matters.
        if (!worker_ids.contentEquals(other.worker_ids)) return false

        return true
    }

    /**
     * Folds the same fields as equals, in the same order, using result = 31 * result + fieldHash.
     * An instance whose hashed fields are all null hashes to 0. A field added to one method must
     * be added to the other so that equal objects keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (hidden_description?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (expire_due_date?.hashCode() ?: 0)
        result = 31 * result + (location_id ?: 0)
        result = 31 * result + (start_at?.hashCode() ?: 0)
        result = 31 * result + (finish_at?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (night_date?.hashCode() ?: 0)
        result = 31 * result + (night_start_at?.hashCode() ?: 0)
        result = 31 * result + (night_finish_at?.hashCode() ?: 0)
        result = 31 * result + (night?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (worker_ids?.contentHashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * The night times are HH:mm strings, and the statuses are plain string values carried in
         * status.
         */
        const val NIGHT_START_AT = "00:00"
        const val NIGHT_FINISH_AT_TIME = "23:59"
        const val GIG_STATUS_PENDING_WORKERS = "pending_workers"
        const val GIG_STATUS_DRAFT = "draft"
    }
}
