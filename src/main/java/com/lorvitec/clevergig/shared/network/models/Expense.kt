/*
 * Holds an editable expense whose nullable fields read back as empty text or zero.
 */
package com.lorvitec.clevergig.shared.network.models

import com.wearebrain.ake.string.EMPTY

data class Expense(
    private val id: Int? = null,
    private var title: String? = null,
    private var amount: String? = null,
    private var expense_type_id: Int? = null
) {

    fun getTitle(): String = title ?: String.EMPTY

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * A missing or unparsable amount, such as "12,50" with a comma, reads as 0f.
     */
    fun getAmount(): Float = amount?.toFloatOrNull() ?: 0f

    // Strips the euro sign before storing the raw amount
    fun setAmount(amount: String?) {
        // A null amount is stored as null and later reads as 0f.
        this.amount = amount?.replace("€", "")
    }

    fun setExpenseTypeId(id: Int?) {
        expense_type_id = id
    }

}
