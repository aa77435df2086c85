/*
 * Shows a fixed list of apps, given at construction, as icon-and-name cells; nothing here changes
 * that list afterwards. Icons load through Glide from each app's last release, with the default
 * apk drawable shown while loading and on failure. Taps and long taps call the two lambdas the
 * owner passes in.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application

/**
 * Apps as icon and name, for a section row.
 */
class AppIconAdapter(
    private val context: Context,
    private val apps: List<Application>,
    private val onClick: (Application) -> Unit,
    private val onLongClick: (Application) -> Unit
) : RecyclerView.Adapter<AppIconAdapter.AppIconHolder>() {

    class AppIconHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppIconHolder =
        AppIconHolder(LayoutInflater.from(context).inflate(R.layout.item_app_icon, parent, false))

    override fun getItemCount(): Int = apps.size

    override fun onBindViewHolder(holder: AppIconHolder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        // Glide ties the request to the ImageView, so a recycled cell's earlier load is replaced
        // by this one rather than landing late.
        Glide.with(context)
            .load(app.last_release.icon)
            .placeholder(R.drawable.ic_apk_default)
            .error(R.drawable.ic_apk_default)
            .into(holder.icon)
        holder.itemView.setOnClickListener { onClick(app) }
        holder.itemView.setOnLongClickListener {
            onLongClick(app)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }
}
