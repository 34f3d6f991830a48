/*
 * Carries the paging metadata of a list response, and moreDataAvailable reports whether a further
 * page follows.
 */
package com.lorvitec.clevergig.shared.network.models

data class Pagination(
        val total: Int,
        val count: Int,
        val current_page: String,
        val next_page: String,
        val prev_page: String,
        val page: Int,
        val per_page: Int,
        val total_pages: Int,
        val unscoped_count: Int
) {

    fun moreDataAvailable(): Boolean {
        // For example, page 2 of 3 gives true, while page 3 of 3 or 0 of 0 gives false.
        return page < total_pages
    }
}
