package com.lorvitec.clevergig.manager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.SpinnerAdapter

import androidx.appcompat.widget.AppCompatSpinner

/**
 * Reports each selection with a flag that is false only for the first callback after construction
 * or setAdapterAndCallListener, which comes from the adapter's initial selection, and true after
 * that.
 */
class Spinner : AppCompatSpinner, AdapterView.OnItemSelectedListener {

    private var listener: OnItemSelectedListener? = null
    private var callListener = true

    constructor(context: Context) : super(context) {
        // Registers itself with the base class so every callback goes through onItemSelected; the
        // overload below only stores the custom listener.
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, mode: Int) : super(context, mode) {
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, mode: Int) : super(context, attrs, defStyle, mode) {
        super.setOnItemSelectedListener(this)
    }


    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The flag is cleared before the listener runs, so a listener that calls
        // setAdapterAndCallListener keeps the reset for the new adapter's selection.
        val userSelected = !callListener
        callListener = false
        listener?.onItemSelected(parent, view, position, id, userSelected)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        listener?.onNothingSelected(parent)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setAdapterAndCallListener(adapter: SpinnerAdapter) {
        // Reset before setAdapter so the selection fired by the new adapter is passed on with the
        // flag set to false.
        callListener = true
        super.setAdapter(adapter)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long, userSelected: Boolean)
        fun onNothingSelected(parent: AdapterView<*>) {}
    }
}
