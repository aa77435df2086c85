/*
 * Binds paged Review items, compared with Review.diffCallback, to rows showing the username, star
 * rating, publish date and comment. The rows are display only, and no listeners are set.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Review

/**
 * The reviews of an app, page by page, in the order the server sends them.
 */
class ReviewAdapter(private val context: Context) :
    PagedListAdapter<Review, ReviewAdapter.ReviewHolder>(Review.diffCallback) {

    class ReviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user: TextView = view.findViewById(R.id.review_user)
        val rating: RatingBar = view.findViewById(R.id.review_rating)
        val date: TextView = view.findViewById(R.id.review_date)
        val comment: TextView = view.findViewById(R.id.review_comment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewHolder =
        ReviewHolder(LayoutInflater.from(context).inflate(R.layout.item_review, parent, false))

    override fun onBindViewHolder(holder: ReviewHolder, position: Int) {
        // Placeholders are off, so every bound position holds a loaded review.
        val review = getItem(position) ?: return
        holder.user.text = review.user.username
        // RatingBar takes a float, so the rating is converted; for example, 4 becomes 4.0f.
        holder.rating.rating = review.rating.toFloat()
        // Shown as the model supplies it, with no date formatting done here.
        holder.date.text = review.publishedAtFormatted
        holder.comment.text = review.comment
    }
}
