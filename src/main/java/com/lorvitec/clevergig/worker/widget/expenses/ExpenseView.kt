/*
 * Shows one editable expense row, with a category field and an amount field, and writes what the
 * user enters into an Expense object. The constructors copy the expense types, then init inflates
 * the row, binds the given Expense or creates a new one, and wires the listeners. Tapping the
 * category field opens a single-choice dialog that writes the chosen type's id and title into the
 * expense. Watchers on the amount field copy each edit into the expense and keep a fixed prefix at
 * the front.
 */
package com.lorvitec.clevergig.worker.widget.expenses

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Expense
import com.lorvitec.clevergig.shared.network.models.ExpenseType
import com.wearebrain.ake.view.hideKeyboard

@SuppressLint("ViewConstructor")
class ExpenseView: FrameLayout {

    /**
     * After construction this is never null, because init assigns either the passed expense or a
     * new Expense; the row's edits change this same object.
     */
    var expense: Expense? = null

    /**
     * The constructors copy the caller's list into this one, so adding to or removing from that
     * list later does not change the dialog's choices.
     */
    private val expenseTypes: MutableList<ExpenseType> = mutableListOf()

    /**
     * Both AttributeSet constructors throw, so this view cannot be inflated from XML and must be
     * built in code together with its expense types.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        throw UnsupportedOperationException("This constructor is not supported!")
    }

    constructor(context: Context, attrs: AttributeSet, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        throw UnsupportedOperationException("This constructor is not supported!")
    }

    constructor(context: Context, expense: Expense, expenseTypes: List<ExpenseType>) : super(context) {
        this.expenseTypes.clear()
        this.expenseTypes.addAll(expenseTypes)
        init(expense)
    }

    constructor(context: Context, expenseTypes: List<ExpenseType>) : super(context) {
        this.expenseTypes.clear()
        this.expenseTypes.addAll(expenseTypes)
        init()
    }

    private fun init(expense: Expense? = null) {
        id = generateViewId()

        this.expense = expense ?: Expense()

        LayoutInflater.from(context).inflate(R.layout.worker_layout_add_expenses_row, this, true)

        // Each row inflates the same layout, so every child gets a generated id to keep rows in
        // one parent from sharing ids. Each view is found by its layout id before that id is
        // replaced.
        findViewById<TextView>(R.id.tvCategoryTitle).id = generateViewId()

        val etExpenseType = findViewById<EditText>(R.id.etExpenseType).apply {
            id = generateViewId()
            setOnClickListener { showCategories(this) }
        }

        findViewById<TextView>(R.id.tvAmountTitle).id = generateViewId()

        findViewById<EditText>(R.id.etAmount).apply {
            id = generateViewId()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // This runs on every change, including setText calls, so the expense holds the
                    // field's full text. If the user types "5" into an empty field, this stores
                    // "5"; the prefix watcher then rewrites the text to "€5", and this stores
                    // "€5".
                    this@ExpenseView.expense?.setAmount(s.toString())
                }
            })
            stickPrefix(this, "€")
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed: it drops focus and hides the keyboard. Any
                    // other action returns false, so the default handling runs.
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        clearFocus()
                        this@apply.hideKeyboard()
                        true
                    } else false
                }
            })
            // Prefilling runs after both watchers are attached, so the amount is written back with
            // the prefix. An unparsable amount is shown as 0.
            if (expense != null) {
                // Here expense is init's parameter, so the fields are prefilled only when an
                // existing expense was passed in, not for a new default Expense.
                setText(context.getString(R.string.tvExpensesValue, expense.getAmount()))
                etExpenseType.setText(expense.getTitle())
            }
        }
    }

    private fun showCategories(etExpenseType: EditText) {
        val expensesArray = expenseTypes.map { it.getTitle() }.toTypedArray()
        val selectedItem = expenseTypes
            .indexOfFirst { expenseTypeName -> expenseTypeName.getTitle() == expense?.getTitle() }

        AlertDialog.Builder(context)
            .setSingleChoiceItems(expensesArray, selectedItem) { _, which ->
                expenseTypes[which].run {
                    etExpenseType.setText(getTitle())
                    expense?.setExpenseTypeId(getId())
                    expense?.setTitle(getTitle())
                }
            }
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * This helper method add a fixed String value at the beginning of the EditText
     * @param editText the specific EditText we are going to work with
     * @param prefix the fixed String we want to stick
     */
    private fun stickPrefix(editText: EditText, prefix: String) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Setting the text runs this watcher again, but the new text starts with the
                // prefix, so the second pass does nothing. If the user deletes the prefix or
                // clears the field, the prefix comes back ("" becomes "€"), and the cursor moves
                // to the end.
                if (!s.toString().startsWith(prefix)) {
                    editText.setText(prefix + editText.text)
                    editText.setSelection(editText.length())
                }
            }
        })
    }
}
