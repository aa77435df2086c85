/*
 * Shows the paged apps that have an update and mirrors each app's download state. That state is
 * kept in a map by package name, which updateProgress fills and clear empties. Binding works out
 * from the state whether the row shows the download button or the progress bar and percentage, and
 * whether the cancel button shows. Row, download and cancel taps go out as AppAction values on one
 * observable. The first bind of each package also emits the app on appsCheckDownloadObservable, so
 * the owner can report a download already running back through updateProgress.
 */
package cu.uci.android.apklis.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rxdownload.model.FileDownload
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The apps that have an update, one row each with icon, name, new version and either a download
 * button or the download's progress with a cancel button. Each app is asked about once for a
 * download already running, the first time its row is shown.
 */
class AppToUpdateAdapter(private val context: Context) :
    PagedListAdapter<Application, AppToUpdateAdapter.AppHolder>(Application.diffCallback) {

    private val appActions = PublishSubject.create<AppAction>()
    /**
     * Emits an app the first time its package name is bound (see checked).
     */
    private val checkDownloads = PublishSubject.create<Application>()

    val appsClickObservable: Observable<AppAction> = appActions
    val appsCheckDownloadObservable: Observable<Application> = checkDownloads

    /** Download state by package name. */
    private val downloads = HashMap<String, FileDownload>()
    /**
     * Package names already emitted on checkDownloads. clear() does not empty this set, so after a
     * clear a row is not asked about again.
     */
    private val checked = HashSet<String>()

    /**
     * Stores the state and redraws only that app's row, found by package_name in the current paged
     * list. If the app is not loaded yet, for example because its page has not arrived, the state
     * is still stored and takes effect when the row is bound later.
     */
    fun updateProgress(app: Application, fileDownload: FileDownload) {
        downloads[app.package_name] = fileDownload
        // currentList is null before any list is submitted; the fallback of -1, like a miss from
        // indexOfFirst, skips the redraw.
        val position = currentList?.indexOfFirst { it?.package_name == app.package_name } ?: -1
        if (position >= 0) notifyItemChanged(position)
    }

    /** Forgets every download state; callers redraw with notifyDataSetChanged. */
    fun clear() {
        downloads.clear()
    }

    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
        val version: TextView = view.findViewById(R.id.app_version)
        val download: MaterialButton = view.findViewById(R.id.btn_download)
        val cancel: ImageView = view.findViewById(R.id.btn_cancel)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val progressText: TextView = view.findViewById(R.id.progressText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
        AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app_update, parent, false))

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        // Placeholders are off, so every position holds a loaded app.
        val app = getItem(position) ?: return
        holder.name.text = app.name
        holder.version.text = app.last_release.version_name
        Glide.with(context)
            .load(app.last_release.icon)
            .placeholder(R.drawable.ic_apk_default)
            .error(R.drawable.ic_apk_default)
            .into(holder.icon)

        val download = downloads[app.package_name]
        // Pending, running and paused all count as a live download, so a paused download still
        // shows the cancel button and its progress.
        val running = when (download?.state) {
            FileDownload.State.STATUS_PENDING, FileDownload.State.STATUS_RUNNING, FileDownload.State.STATUS_PAUSED -> true
            else -> false
        }
        // A successful or installing download keeps the bar visible and full, with neither the
        // download button nor cancel.
        val finished = download?.state == FileDownload.State.STATUS_SUCCESSFUL || download?.state == FileDownload.State.STATE_INSTALLING
        // With no state, or a state not listed above, running and finished are both false. In that
        // case only the download button shows, and the user can start the download again.
        holder.download.visibility = if (running || finished) View.GONE else View.VISIBLE
        holder.cancel.visibility = if (running) View.VISIBLE else View.GONE
        holder.progressBar.visibility = if (running || finished) View.VISIBLE else View.GONE
        // The text follows the bar, so the two appear and hide together.
        holder.progressText.visibility = holder.progressBar.visibility
        // finished forces 100 whatever progress holds, and no state gives 0 behind a hidden bar.
        // For example, STATUS_RUNNING with progress 40 sets the bar to 40 and the text to "40%".
        val progress = if (finished) 100 else download?.progress ?: 0
        holder.progressBar.progress = progress
        holder.progressText.text = "$progress%"

        // All three listeners are set again on every bind, so a recycled row reports the app it
        // now shows.
        holder.itemView.setOnClickListener { appActions.onNext(AppAction.AppClick(app)) }
        holder.download.setOnClickListener { appActions.onNext(AppAction.AppDownloadClick(app)) }
        holder.cancel.setOnClickListener { appActions.onNext(AppAction.AppCancelDownloadClick(app)) }

        // HashSet.add returns true only for a new name, so each package is emitted once for the
        // adapter's lifetime, however often its row is rebound.
        if (checked.add(app.package_name)) checkDownloads.onNext(app)
    }
}
