/*
 * Turns the signal that a favorite toggle finished into the current application paired with its
 * install status on the device. The application is read from ApklisCache when its package is
 * cached, or otherwise fetched from apklisRepository by package, and is then checked through
 * PackageManagerHelper against its last release's version code.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction

import io.reactivex.Observable
import io.reactivex.functions.Function

class FavoriteSavedFunction(private val mapper: ToggleFavoriteAppMapper,
                            private val action: AppDetailAction.ToggleFavoriteApp) :
    Function<Boolean, Observable<Pair<Application, AppStatus>>> {

    /**
     * An empty results list makes first() throw, and the map step turns that into an error on the
     * returned stream.
     */
    override fun apply(saved: Boolean): Observable<Pair<Application, AppStatus>> =
        (if (ApklisCache.inCache(action.packageId))
            Observable.just(ApklisCache.getApp(action.packageId))
        else
            mapper.transformer.holder.apklisRepository.getByPackage(packages = listOf(action.packageId))
                .map { it.results.first() }
                .toObservable())
            .map {
                Pair(
                    it,
                    PackageManagerHelper.getAppStatus(
                        mapper.transformer.holder.context,
                        it.package_name,
                        it.last_release.version_code.toString()
                    )
                )
            }
}
