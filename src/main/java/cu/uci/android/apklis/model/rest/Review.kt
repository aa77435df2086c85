/*
 * Holds one review with its nested replies and author, turns the published timestamp into a
 * display date, and supplies a DiffUtil callback that matches reviews by id and compares their
 * contents by data-class equality.
 */
package cu.uci.android.apklis.model.rest

import androidx.recyclerview.widget.DiffUtil
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

data class Review(
    var application: Int,
    var comment: String,
    var id: Int,
    var last_release: Boolean,
    var public: Boolean,
    var published: String,
    var rating: Int,
    var replies: List<Review>,
    var user: User
) {
    val publishedAtFormatted: String
        get() {
            // Keeps the part before 'T'; for example "2020-05-03T10:30:00" yields "2020-05-03",
            // which is shown as "May 3, 2020" in an English locale.
            val date = published
                .split('T')
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val dateStr = if (date.isEmpty()) published else date[0]
            var formattedDate = ""
            try {
                formattedDate = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                    .format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .parse(dateStr)
                    )
            } catch (e: java.lang.Exception) {
                // If the date part does not parse as yyyy-MM-dd, the error is logged and that
                // unformatted part is returned instead.
                Timber.e(e)
                return dateStr
            }
            return formattedDate
        }

    companion object {
        val diffCallback: DiffUtil.ItemCallback<Review> =
            object : DiffUtil.ItemCallback<Review>() {
                override fun areItemsTheSame(
                    oldItem: Review,
                    newItem: Review
                ) = oldItem.id == newItem.id

                // Data-class equality also covers replies and user, so a change in either counts
                // as changed content.
                override fun areContentsTheSame(
                    oldItem: Review,
                    newItem: Review
                ) = oldItem == newItem
            }
    }
}
