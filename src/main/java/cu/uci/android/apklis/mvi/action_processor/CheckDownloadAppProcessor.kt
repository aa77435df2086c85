/*
 * Reports the download state of an app's latest apk for each check action. The app comes from
 * ApklisCache when present, otherwise from the first repository result. rxDownloader.checkDownload
 * may emit several FileDownload values, and each one is paired with the app and mapped to a
 * DownloadAppResult.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckDownloadAppProcessor(private val holder: AppDetailActionProcessorHolder)
  : ObservableTransformer<AppDetailAction.CheckDownloadApp, AppDetailResult> {
  override fun apply(actions: Observable<AppDetailAction.CheckDownloadApp>): Observable<AppDetailResult> {
    // Each action's stream begins with InFlight, emitted before any lookup, and flatMap lets the
    // streams of several actions interleave.
    return actions.flatMap { action ->
      if (ApklisCache.inCache(action.app))
        Observable.just(ApklisCache.getApp(action.app))
      else {
        holder.apklisRepository.getByPackage(packages = listOf(action.app))
          .map { it.results.first() }
          .toObservable()
      }.flatMap { app ->
        holder.rxDownloader.checkDownload(app.last_release.apk_file).map { Pair(app, it) }
      }
        .map {
          // Only STATUS_SUCCESSFUL yields Success; any other state is passed on as Progress with
          // the current FileDownload.
          when (it.second.state) {
            FileDownload.State.STATUS_SUCCESSFUL -> AppDetailResult.DownloadAppResult.Success(it.first, it.second)
            else -> AppDetailResult.DownloadAppResult.Progress(it.first, it.second)
          }
        }
        .onErrorReturn { AppDetailResult.DownloadAppResult.Failure(it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .startWith(AppDetailResult.DownloadAppResult.InFlight)
    }
  }
}
