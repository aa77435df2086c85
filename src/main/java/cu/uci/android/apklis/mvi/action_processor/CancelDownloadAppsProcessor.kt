/*
 * Turns each cancel-download action into one detail result. It takes the app from ApklisCache or,
 * failing that, from the repository by package name, then cancels the download of the app's latest
 * apk file through rxDownloader and reads the installed status for the latest version code. The
 * app and its status become a LoadAppDetailResult.Success. The work runs on the io scheduler, and
 * results arrive on the main thread.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelDownloadAppsProcessor
constructor(private val holder: AppDetailActionProcessorHolder)
  : ObservableTransformer<AppDetailAction.CancelDownloadApp, AppDetailResult> {
  override fun apply(actions: Observable<AppDetailAction.CancelDownloadApp>): Observable<AppDetailResult> {
    return actions.flatMap { action ->
      if (ApklisCache.inCache(action.app))
        Observable.just(ApklisCache.getApp(action.app))
      else {
        // An empty results list makes first() throw, and onErrorReturn below turns that into a
        // Failure.
        holder.apklisRepository.getByPackage(packages = listOf(action.app))
          .map { it.results.first() }
          .toObservable()
      }.flatMap { app ->
        holder.rxDownloader.cancel(app.last_release.apk_file).toSingleDefault(action.app)
          .map {
            // The status is read only after the cancel completes, because toSingleDefault emits
            // only on completion.
            app to PackageManagerHelper.getAppStatus(holder.context, app.package_name,
              app.last_release.version_code.toString())
          }.toObservable()
      }
        .map<AppDetailResult> { AppDetailResult.LoadAppDetailResult.Success(it.first, it.second) }
        // A failed lookup or cancel ends only this request's stream.
        .onErrorReturn { AppDetailResult.LoadAppDetailResult.Failure(it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }
  }
}
