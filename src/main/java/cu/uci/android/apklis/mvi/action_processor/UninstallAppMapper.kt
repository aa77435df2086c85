/*
 * Uninstalls the package named in the action through PackageManagerHelper with the holder's
 * context and reports the Boolean outcome as an uninstall result on the main thread. Unlike the
 * other mappers here, it emits no InFlight item first.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Mapper that uninstall the app.
 */
class UninstallAppMapper(private val transformer: UninstallAppTransformer) :
    Function<AppDetailAction.UninstallApp, Observable<AppDetailResult.UninstallAppResult>> {
    override fun apply(action: AppDetailAction.UninstallApp): Observable<AppDetailResult.UninstallAppResult> {
        // The helper runs while apply builds the stream, as the argument to Observable.just, so
        // its result is fixed before subscribeOn takes effect.
        return Observable.just(PackageManagerHelper.uninstallApp(transformer.holder.context, action.appPackage))
            .map(UninstallAppResultMapper)
            .cast(AppDetailResult.UninstallAppResult::class.java)
            .onErrorReturn { AppDetailResult.UninstallAppResult.Failure(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
