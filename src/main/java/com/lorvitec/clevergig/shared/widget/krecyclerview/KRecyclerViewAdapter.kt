/*
 * Adds paged loading to a RecyclerView adapter. While shouldLoadMore is true, a loading row of
 * view type 0 follows the real items. Binding near the end fires the load callback once, and only
 * moreDataLoaded re-arms it. Reversed scrolling drops the loading row and triggers near the top
 * instead.
 */
package com.lorvitec.clevergig.shared.widget.krecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class KRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DEFAULT_VISIBLE_THRESHOLD = 5
        private const val VIEW_TYPE_LOADING = 0
    }

    var shouldLoadMore: Boolean = false
    private var loadMore: (() -> Unit)? = null

    private var mIsLoading: Boolean = false
    private var mIsReversedScrolling: Boolean = false

    abstract fun getCount(): Int

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            getLoadingViewHolder(parent)
        } else {
            onCreateView(parent, viewType)
        }
    }

    /**
     * Only the load trigger runs here. With the threshold of 5 and 20 items, binding position 15
     * or later fires loadMore; in reversed mode, positions 0 to 5 fire it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (shouldLoadMore && !mIsLoading) {
            val threshold = getVisibleThreshold()
            if ((!mIsReversedScrolling && (position >= getCount() - threshold))
                || (mIsReversedScrolling && (position <= threshold))
            ) {
                mIsLoading = true
                loadMore?.invoke()
            }
        }
    }

    fun getVisibleThreshold() = DEFAULT_VISIBLE_THRESHOLD

    override fun getItemCount(): Int {
        val itemCount = getCount()
        // Example: 20 items with loading on gives 21, with position 20 as the loading row. Zero
        // items gives zero, so no lone loading row appears.
        return if (itemCount == 0 || !shouldLoadMore || mIsReversedScrolling) itemCount else itemCount + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (isLoadingView(position)) {
            return VIEW_TYPE_LOADING
        }
        val viewType = getViewType(position)
        // Type 0 is reserved for the loading row, so a subclass that returns it throws.
        if (viewType == VIEW_TYPE_LOADING) {
            throw IndexOutOfBoundsException("0 index is reserved for the loading view")
        }
        return viewType
    }

    private fun isLoadingView(position: Int) = !mIsReversedScrolling && position == getCount() && shouldLoadMore

    abstract fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun setIsReversedScrolling(reversed: Boolean) {
        mIsReversedScrolling = reversed
    }

    /*
     * Should be overriden to return the actual view type to be used at the given position
     */
    abstract fun getViewType(position: Int): Int

    abstract fun onCreateView(parent: ViewGroup, viewType: Int): VH

    fun setOnLoadMoreListener(loadMore: () -> Unit) {
        this.loadMore = loadMore
    }

    /**
     * Example: after 10 items are appended to 20, calling this with positionStart 20 removes the
     * old loading row and inserts rows 20 to 30, the last being the new loading row.
     */
    fun moreDataLoaded(positionStart: Int, itemCount: Int) {
        mIsLoading = false
        notifyItemRemoved(positionStart)
        notifyItemRangeInserted(positionStart, itemCount + 1)
    }

}
