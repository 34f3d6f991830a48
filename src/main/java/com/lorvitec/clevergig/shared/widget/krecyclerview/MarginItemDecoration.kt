package com.lorvitec.clevergig.shared.widget.krecyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spaceSize pixels around every item, plus the same above the first one, so neighbours are
 * spaceSize apart and the list keeps that margin at its edges.
 */
class MarginItemDecoration(private val spaceSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        with(outRect) {
            if (parent.getChildAdapterPosition(view) == 0) top = spaceSize
            left = spaceSize
            right = spaceSize
            bottom = spaceSize
        }
    }
}
