// Stand-in for ShimmerRecyclerView (the library is not served): a RecyclerView that shows a plain
// placeholder list while loading instead of its adapter.
package com.cooltechworks.views.shimmer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ShimmerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var actualAdapter: Adapter<*>? = null
    private val shimmerAdapter = ShimmerAdapter()

    fun showShimmerAdapter() {
        if (adapter !== shimmerAdapter) actualAdapter = adapter
        super.setAdapter(shimmerAdapter)
    }

    fun hideShimmerAdapter() {
        if (adapter === shimmerAdapter) super.setAdapter(actualAdapter)
    }

    private class ShimmerAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = TextView(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 120)
                setBackgroundColor(Color.LTGRAY)
            }
            return object : ViewHolder(row) {}
        }

        /**
         * Six plain grey rows with no animation, while the library's placeholder items shimmer.
         */
        override fun getItemCount() = 6

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
    }
}
