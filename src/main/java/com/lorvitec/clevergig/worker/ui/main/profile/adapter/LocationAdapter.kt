package com.lorvitec.clevergig.worker.ui.main.profile.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.annotation.LayoutRes

/**
 * Address suggestions for the profile's AutoCompleteTextView. The server (GET location/search)
 * already matched them to the typed text, so the filter keeps every item instead of dropping
 * those that do not start with it.
 */
class LocationAdapter(context: Context, @LayoutRes resource: Int) : ArrayAdapter<String>(context, resource) {

    private val keepAllFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults().apply { count = this@LocationAdapter.count }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = keepAllFilter
}
