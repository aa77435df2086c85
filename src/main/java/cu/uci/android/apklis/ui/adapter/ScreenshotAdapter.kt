/*
 * Shows a fixed list of image URLs, given at construction, with one ImageView per position. Each
 * image is loaded by Glide, with the default apk drawable shown while loading and on failure. The
 * item count follows the list's size, and no click listeners are set.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cu.uci.android.apklis.R

/**
 * One image per screenshot URL, in list order.
 */
class ScreenshotAdapter(private val images: List<String>, private val context: Context) :
    RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder>() {

    class ScreenshotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.screenshot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenshotHolder =
        ScreenshotHolder(LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false))

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ScreenshotHolder, position: Int) {
        // Glide replaces any earlier request on a recycled view, so a fast scroll does not leave
        // an old screenshot in place.
        Glide.with(context)
            .load(images[position])
            .placeholder(R.drawable.ic_apk_default)
            .error(R.drawable.ic_apk_default)
            .into(holder.image)
    }
}
