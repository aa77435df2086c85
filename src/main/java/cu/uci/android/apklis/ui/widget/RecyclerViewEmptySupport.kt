/*
 * Keeps an optional empty view in step with the adapter's item count. An observer registered on
 * the current adapter checks the count again after changes, inserts and removals. setAdapter and
 * setEmptyView also check at once, so the order in which the two are called does not matter.
 */
package cu.uci.android.apklis.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows its empty view while its adapter has no items and hides it otherwise.
 */
class RecyclerViewEmptySupport @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    /**
     * Range-changed and moved events are not handled because they leave the item count unchanged.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregisters from the old adapter first, so the old adapter no longer drives the empty
        // view.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        checkIfEmpty()
    }

    private fun checkIfEmpty() {
        // With no adapter, itemCount is null rather than 0, so the empty view stays hidden. It
        // shows only for an adapter with 0 items.
        emptyView?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }
}
