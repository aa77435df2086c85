/*
 * Shows apps from a PagedList, compared with Application.diffCallback so that a new list updates
 * only the rows that changed. Each row loads the last release's icon through Glide, using the
 * default drawable while loading and on error. Taps and long taps are pushed to two observables
 * that the screen subscribes to.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A paged list of apps, one row each with icon and name.
 */
class AppListAdapter(private val context: Context) :
    PagedListAdapter<Application, AppListAdapter.AppHolder>(Application.diffCallback) {

    /**
     * A PublishSubject delivers each click only to the subscribers present at that moment.
     */
    private val appClicks = PublishSubject.create<Application>()

    val appClickObservable: Observable<Application> = appClicks

    private val appLongClicks = PublishSubject.create<Application>()

    val appLongClickObservable: Observable<Application> = appLongClicks

    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
        AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false))

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        // Placeholders are off, so every position holds a loaded app.
        val app = getItem(position) ?: return
        holder.name.text = app.name
        // Glide replaces any earlier request on this view, so a recycled row does not end up
        // showing another app's icon.
        Glide.with(context)
            .load(app.last_release.icon)
            .placeholder(R.drawable.ic_apk_default)
            .error(R.drawable.ic_apk_default)
            .into(holder.icon)
        holder.itemView.setOnClickListener { appClicks.onNext(app) }
        // Returning true consumes the long press, so the tap listener does not also fire.
        holder.itemView.setOnLongClickListener { appLongClicks.onNext(app); true }
    }
}
