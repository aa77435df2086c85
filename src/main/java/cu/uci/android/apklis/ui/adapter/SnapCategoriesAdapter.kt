/*
 * Shows category groups. Each row is a title above a LinearLayout whose category TextViews are
 * built during binding, rather than a nested list. A tap on any category is pushed to
 * categoryClickObservable. addAll replaces the groups and redraws every row.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.SnapCategory
import cu.uci.android.apklis.model.rest.Category
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One row per category group: the group title and its categories, each one tappable.
 */
class SnapCategoriesAdapter(private val context: Context) :
    RecyclerView.Adapter<SnapCategoriesAdapter.GroupHolder>() {

    val categories = ArrayList<SnapCategory>()

    private val categoryClicks = PublishSubject.create<Category>()

    val categoryClickObservable: Observable<Category> = categoryClicks

    /**
     * Replaces the shown groups with these, in the order given.
     */
    fun addAll(items: List<SnapCategory>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.group_title)
        val items: LinearLayout = view.findViewById(R.id.group_categories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder =
        GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_snap_category, parent, false))

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = categories[position]
        holder.title.text = group.title
        // A recycled row still holds the previous group's views. Clearing them first stops
        // categories from piling up across binds.
        holder.items.removeAllViews()
        group.categories.forEach { category ->
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_category, holder.items, false) as TextView
            item.text = category.name
            // Each view captures its own category, so a group of three categories gives three
            // views, each emitting a different one.
            item.setOnClickListener { categoryClicks.onNext(category) }
            holder.items.addView(item)
        }
    }
}
