/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and switches between it and an empty-state view
 * based on the adapter's item count. setAdapter registers an observer whose insert, remove and
 * change callbacks all run checkIfEmpty. checkIfEmpty shows the list for a nonzero count and the
 * empty view otherwise. Most other methods forward to the inner RecyclerView or
 * SwipeRefreshLayout. onLoadMore passes its callback to the adapter, so setAdapter must be called
 * first.
 */
package com.lorvitec.clevergig.shared.widget.krecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.utils.attachFab
import com.google.android.material.floatingactionbutton.FloatingActionButton

class KRecyclerView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Assigned only in init, which every constructor calls, so they are set before any public
     * method runs.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View

    /**
     * Starts in the empty state: the list is GONE and a blank placeholder is shown until an
     * adapter or a real empty view arrives. The placeholder is added before the refresh layout, so
     * the FrameLayout draws it underneath.
     */
    private fun init() {
        recyclerView = RecyclerView(context)
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        swipeRefreshLayout = SwipeRefreshLayout(context)
        emptyView = View(context)

        swipeRefreshLayout.addView(recyclerView)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE

        addView(emptyView)
        addView(swipeRefreshLayout)
    }

    /**
     * Move and range-changed events are not overridden; only events that can change the item count
     * re-check visibility.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }
    }

    /**
     * Unregistering must come first, because it reaches the old adapter through
     * recyclerView.adapter. Otherwise a discarded adapter would keep toggling this view. The final
     * check applies the new adapter's current count at once.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter?.unregisterAdapterDataObserver(observer)
        recyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    /**
     * Inflating with a null parent leaves the root's layout_ attributes unapplied. addView then
     * gives the view this FrameLayout's default params.
     */
    fun setEmptyView(emptyViewResId: Int) {
        val view = LayoutInflater.from(context).inflate(emptyViewResId, null)
        setEmptyView(view)
    }

    /**
     * The new view is added last, so it sits above the refresh layout. With no adapter set,
     * checkIfEmpty returns early and the view keeps whatever visibility it came with.
     */
    fun setEmptyView(emptyView: View) {
        removeView(this.emptyView)
        this.emptyView = emptyView
        addView(emptyView)
        checkIfEmpty()
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(itemDecoration)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * Example: an adapter reporting 0 items hides the list and shows the empty view; one item
     * reverses that.
     */
    private fun checkIfEmpty() {
        if (recyclerView.adapter == null) {
            return
        }
        if (recyclerView.adapter?.itemCount == 0) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    fun setHasFixedSize(fixedSize: Boolean) {
        recyclerView.setHasFixedSize(fixedSize)
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun setRefreshEnabled(enabled: Boolean) {
        swipeRefreshLayout.isEnabled = enabled
    }

    fun onRefresh(onRefresh: () -> Unit) {
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    fun setRefreshColors(@ColorRes vararg colors: Int) {
        swipeRefreshLayout.setColorSchemeResources(*colors)
    }

    fun setColorSchemeColors(@ColorInt vararg colors: Int) {
        swipeRefreshLayout.setColorSchemeColors(*colors)
    }

    val isRefreshing: Boolean
        get() = swipeRefreshLayout.isRefreshing

    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    val isRefreshingEnabled: Boolean
        get() = swipeRefreshLayout.isEnabled

    fun setRefreshingEnabled(enabled: Boolean) {
        swipeRefreshLayout.isEnabled = enabled
    }

    /**
     * The adapter must already be set and be a KRecyclerViewAdapter; with none, or with another
     * type, the cast throws.
     */
    fun onLoadMore(loadMore: () -> Unit) {
        val adapter = recyclerView.adapter
        (adapter as KRecyclerViewAdapter<*>).setOnLoadMoreListener(loadMore)
    }

    fun attachFab(fab: FloatingActionButton) {
        recyclerView.attachFab(fab)
    }

}
