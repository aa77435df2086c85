/*
 * Shows SnapApp sections, replaced wholesale by addAll. Each row's horizontal RecyclerView gets a
 * new AppIconAdapter on every bind. That adapter's tap and long-tap lambdas forward into this
 * adapter's subjects, so the screen subscribes once here to get clicks from every section. The
 * more button emits the section's Collection.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.SnapApp
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Collection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One row per section: its title, a "more" button and a horizontal list of its apps.
 */
class SnapAppAdapter(private val context: Context) : RecyclerView.Adapter<SnapAppAdapter.SnapHolder>() {

    private val snaps = ArrayList<SnapApp>()

    private val appClicks = PublishSubject.create<Application>()
    private val appLongClicks = PublishSubject.create<Application>()
    /**
     * Emits the section's Collection when that section's more button is tapped.
     */
    private val moreClicks = PublishSubject.create<Collection>()

    val appClickObservable: Observable<Application> = appClicks
    val appLongClickObservable: Observable<Application> = appLongClicks
    val moreClickObservable: Observable<Collection> = moreClicks

    /**
     * Replaces the shown sections with these.
     */
    fun addAll(items: List<SnapApp>) {
        snaps.clear()
        snaps.addAll(items)
        notifyDataSetChanged()
    }

    class SnapHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.snap_title)
        val more: View = view.findViewById(R.id.btn_more)
        val apps: RecyclerView = view.findViewById(R.id.snap_apps)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapHolder {
        val holder = SnapHolder(LayoutInflater.from(context).inflate(R.layout.item_snap_app, parent, false))
        // Set once per holder when it is created; binding only swaps the adapter, so recycled rows
        // keep their horizontal layout.
        holder.apps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        return holder
    }

    override fun getItemCount(): Int = snaps.size

    override fun onBindViewHolder(holder: SnapHolder, position: Int) {
        val snap = snaps[position]
        holder.title.text = snap.title
        holder.more.setOnClickListener { moreClicks.onNext(snap.collection) }
        // A new inner adapter on each bind replaces the previous section's apps. The onNext
        // references send every inner tap and long tap into the shared subjects.
        holder.apps.adapter = AppIconAdapter(context, snap.apps, appClicks::onNext, appLongClicks::onNext)
    }
}
