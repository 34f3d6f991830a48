/*
 * Stacks ExpenseView rows vertically and reads back their expenses. For rows built from existing
 * expenses, getExpenses returns the same objects the caller passed in, changed in place by the row
 * edits.
 */
package com.lorvitec.clevergig.worker.widget.expenses

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ExpenseType

class ExpensesView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    fun setExpenses(expenseTypes: List<ExpenseType>, expenses: List<Expense>) {
        removeAllViews()

        // Adds one row per expense. With no expenses but at least one type, it adds a single blank
        // row; with both lists empty, it adds none.
        if (expenses.isNotEmpty()) {
            expenses.forEach { expense ->
                addView(ExpenseView(context, expense, expenseTypes))
            }
        } else if (expenses.isEmpty() && expenseTypes.isNotEmpty()) {
            addView(ExpenseView(context, expenseTypes))
        }
    }

    fun addExpenseRow(expenseTypes: List<ExpenseType>) {
        addView(ExpenseView(context, expenseTypes))
    }

    fun getExpenses(): List<Expense> {
        val expenses = mutableListOf<Expense>()

        // The range includes childCount, where getChildAt returns null, and the safe call skips
        // it. Children that are not ExpenseView are skipped too.
        for (i in 0..childCount) {
            getChildAt(i)?.let { view ->
                (view as? ExpenseView)?.expense?.let { expenses.add(it) }
            }
        }

        return expenses
    }

}
