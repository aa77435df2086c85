/*
 * Turns each download action into a stream of download results for one app: InFlight first, then
 * Progress for each unfinished download state, and Success once the state is successful. App
 * details come from ApklisCache when present; otherwise they are fetched from the repository by
 * package name. Any error in the lookup or the download ends that action's stream with Failure.
 * Work runs on the io scheduler, and results are delivered on the main thread.
 */
package cu.uci.android.apklis.mvi.action_processor

import androidx.core.text.HtmlCompat

import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class DownloadAppTransformer(private val holder: AppDetailActionProcessorHolder)
    : ObservableTransformer<AppDetailAction.DownloadApp, AppDetailResult> {
    /**
     * The repository lookup keeps only the first result, so an empty result list makes first()
     * throw, which ends as Failure. The download gets the latest release's apk_file, the app name,
     * and the description with its HTML stripped in compact mode. Each FileDownload is paired with
     * its app so the next map can build results that carry both.
     */
    override fun apply(actions: Observable<AppDetailAction.DownloadApp>): Observable<AppDetailResult> =
        actions.flatMap { action ->
            (if (ApklisCache.inCache(action.app))
                Observable.just(ApklisCache.getApp(action.app))
            else
                holder.apklisRepository
                    .getByPackage(packages = listOf(action.app))
                    .map { it.results.first() }
                    .toObservable())
                .flatMap { app ->
                    holder.rxDownloader
                        .download(
                            app.last_release.apk_file,
                            app.name,
                            HtmlCompat.fromHtml(app.description,
                                HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                            true
                        ).map { app to it }
                }
                .map { (app, fileDownload) ->
                    when (fileDownload.state) {
                        // Every other state is reported as Progress, so Success appears only for
                        // the successful state.
                        FileDownload.State.STATUS_SUCCESSFUL -> AppDetailResult.DownloadAppResult.Success(app, fileDownload)
                        else -> AppDetailResult.DownloadAppResult.Progress(app, fileDownload)
                    }
                }
                .onErrorReturn(AppDetailResult.DownloadAppResult::Failure)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(AppDetailResult.DownloadAppResult.InFlight)
        }
}
