/*
 * Keeps a list of package-and-icon pairs and a map of packages being installed. Both are replaced
 * wholesale and then redrawn in full. Each bound row shows the stored bitmap and the package name.
 * The row shows its spinner when its package_name is a key of the installing map, and it pushes
 * its Xapklis to clickItemObservable when tapped.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.apklis.Xapklis
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The local .apklis packages, one row each with the package's icon and name; a row whose package is
 * being installed shows a spinner.
 */
class ApklisAdapter(private val context: Context) : RecyclerView.Adapter<ApklisAdapter.ApklisHolder>() {

    private val items = ArrayList<Pair<Xapklis, Bitmap>>()
    /**
     * Starts empty, so no spinner shows until setInstalling is first called.
     */
    private var installing: Map<String, Xapklis> = emptyMap()

    /**
     * A PublishSubject passes a click only to subscribers present at that moment; a tap made
     * before anyone subscribes is lost.
     */
    private val clicks = PublishSubject.create<Xapklis>()

    val clickItemObservable: Observable<Xapklis> = clicks

    /** Replaces the shown packages with these, in the order given. */
    fun addAll(items: List<Pair<Xapklis, Bitmap>>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** The packages being installed, by package name. */
    fun setInstalling(map: Map<String, Xapklis>) {
        // Copied into a new HashMap, so later changes to the caller's map don't reach the rows
        // until the next call.
        installing = HashMap(map)
        notifyDataSetChanged()
    }

    class ApklisHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.apklis_icon)
        val name: TextView = view.findViewById(R.id.apklis_name)
        val installing: ProgressBar = view.findViewById(R.id.apklis_installing)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApklisHolder =
        ApklisHolder(LayoutInflater.from(context).inflate(R.layout.item_apklis, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ApklisHolder, position: Int) {
        val (xapklis, icon) = items[position]
        holder.icon.setImageBitmap(icon)
        holder.name.text = xapklis.name
        // Looks the row up by package_name, so the map's keys must be package names. For example,
        // a map with only the key "x" shows the spinner on the row whose package_name is "x" and
        // hides it on every other row.
        holder.installing.visibility = if (installing.containsKey(xapklis.package_name)) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so a recycled view reports the package now bound
        // to it.
        holder.itemView.setOnClickListener { clicks.onNext(xapklis) }
    }
}
