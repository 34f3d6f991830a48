/*
 * Read-only expense type whose getters turn a null id into 0 and a null title into empty text.
 */
package com.lorvitec.clevergig.shared.network.models

import com.wearebrain.ake.string.EMPTY

data class ExpenseType(
    private val id: Int?,
    private val title: String?,
    private val enabled: Boolean?
) {

    fun getId(): Int = id ?: 0

    fun getTitle(): String = title ?: String.EMPTY

}
