/*
 * Holds a titled group of Category items, with a DiffUtil callback that matches items by id alone.
 */
package cu.uci.android.apklis.model

import androidx.recyclerview.widget.DiffUtil

import cu.uci.android.apklis.model.rest.Category

data class SnapCategory(
    val id: Int,
    val title: String,
    val icon: String,
    val categories: List<Category>
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SnapCategory>() {
            override fun areItemsTheSame(oldItem: SnapCategory, newItem: SnapCategory): Boolean =
                oldItem.id == newItem.id

            // Data-class equality, so any change to title, icon or categories marks contents
            // changed.
            override fun areContentsTheSame(
                oldItem: SnapCategory,
                newItem: SnapCategory
            ): Boolean = oldItem == newItem
        }
    }
}
