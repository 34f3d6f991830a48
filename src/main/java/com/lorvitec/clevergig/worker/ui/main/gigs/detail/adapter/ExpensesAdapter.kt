/*
 * Lists expenses in a RecyclerView, each row showing the expense title and its amount formatted
 * through the tvExpensesValue string resource. setExpenses replaces the whole list and redraws
 * every row; the holder class is named AttachmentViewHolder but binds Expense items.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Expense

class ExpensesAdapter : RecyclerView.Adapter<ExpensesAdapter.AttachmentViewHolder>() {

    private val expenses = mutableListOf<Expense>()

    fun setExpenses(expenses: List<Expense>) {
        this.expenses.clear()
        this.expenses.addAll(expenses)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = expenses.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttachmentViewHolder {
        return AttachmentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.worker_rv_item_expense, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(expenses[position])
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(expense: Expense) {
            itemView.findViewById<TextView>(R.id.tvExpenseTitle).text = expense.getTitle()
            // getAmount() fills the format argument of R.string.tvExpensesValue, resolved through
            // the row view's context.
            itemView.findViewById<TextView>(R.id.tvExpense).text = itemView.context.getString(R.string.tvExpensesValue, expense.getAmount())
        }
    }
}
