/*
 * Answers each installation check with whether PackageManagerHelper reports the action's app as
 * INSTALLED for its latest version code, wrapped in a CheckForInstallationResult.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckForAppInstallationProcessor
constructor(private val holder: AppDetailActionProcessorHolder) :
  ObservableTransformer<AppDetailAction.CheckForAppInstallationAction, AppDetailResult> {
  override fun apply(actions: Observable<AppDetailAction.CheckForAppInstallationAction>): Observable<AppDetailResult> {
    // getAppStatus runs while the argument to just is built, so it runs on the thread delivering
    // the action rather than on io. cast widens Success to the base result type so that
    // onErrorReturn can supply Failure.
    return actions.flatMap { action ->
      Observable.just(AppDetailResult.CheckForInstallationResult.Success(
        PackageManagerHelper.getAppStatus(holder.context, action.app.package_name,
          action.app.last_release.version_code.toString()) == AppStatus.INSTALLED))
        .cast(AppDetailResult.CheckForInstallationResult::class.java)
        .onErrorReturn(AppDetailResult.CheckForInstallationResult::Failure)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }
  }
}
