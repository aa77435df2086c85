/*
 * Holds one category record and a shared DiffUtil callback that list adapters can use to compare
 * lists of categories.
 */
package cu.uci.android.apklis.model.rest

import androidx.recyclerview.widget.DiffUtil

data class Category(
    var group: String,
    var icon: String,
    var id: Int,
    var name: String,
    var icon_url: String
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Category>() {
            // Identity rests on id alone, so a renamed category counts as the same item, changed.
            override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem.id == newItem.id
            }

            // Uses data-class equality over all five fields, so any field difference marks the
            // item changed.
            override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem == newItem
            }
        }
    }
}
