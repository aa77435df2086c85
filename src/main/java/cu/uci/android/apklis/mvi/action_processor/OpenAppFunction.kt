/*
 * Opens an installed app by its package through PackageManagerHelper and reports one OpenAppResult
 * for each OpenApp action.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class OpenAppFunction(private val processor: OpenAppProcessor):
    Function<AppDetailAction.OpenApp, Observable<AppDetailResult.OpenAppResult>> {

    /**
     * The cast widens Success to OpenAppResult so that onErrorReturn can emit a Failure on the
     * same stream. Any exception thrown by openApp ends as one Failure rather than as a stream
     * error. The call runs on an io thread, and its result arrives on the main thread.
     */
    override fun apply(action: AppDetailAction.OpenApp): Observable<AppDetailResult.OpenAppResult> =
        Observable.fromCallable { PackageManagerHelper.openApp(processor.holder.context, action.appPackage) }
            .map { AppDetailResult.OpenAppResult.Success(it) }
            .cast(AppDetailResult.OpenAppResult::class.java)
            .onErrorReturn { AppDetailResult.OpenAppResult.Failure(it) }
            // Transform observable to run task on background thread
            .subscribeOn(Schedulers.io())
            // Move execution to android main thread
            .observeOn(AndroidSchedulers.mainThread())
}
