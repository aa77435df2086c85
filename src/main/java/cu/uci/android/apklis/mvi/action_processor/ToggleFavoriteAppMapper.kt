/*
 * Toggles an app in the stored account's favorite list, saves the account locally, then sends the
 * whole list through the repository. The local save happens before the network call and is not
 * undone if sending fails. The stream emits InFlight, then the mapped items or a single Failure.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Adds the app to the user's favorite list or removes it, stores the account and sends the list.
 */
class ToggleFavoriteAppMapper(val transformer: ToggleFavoriteAppTransformer) :
    Function<AppDetailAction.ToggleFavoriteApp, Observable<AppDetailResult.LoadAppDetailResult>> {
    override fun apply(action: AppDetailAction.ToggleFavoriteApp): Observable<AppDetailResult.LoadAppDetailResult> {
        // With no stored account the list stays empty, and an empty list is still sent.
        val favoriteAppList = mutableListOf<Int>()
        transformer.holder.preferences.getUserAccount()?.also { user ->
            favoriteAppList.addAll(user.favorite_apps ?: emptyList())
            // Example: favorites [3, 7] with appId 7 gives [3]; with appId 5 it gives [3, 7, 5].
            if (favoriteAppList.contains(action.appId))
                favoriteAppList.remove(action.appId)
            else
                favoriteAppList.add(action.appId)
            user.favorite_apps = favoriteAppList
            transformer.holder.preferences.saveAccount(user)
        }

        // The completion of saveFavoriteApp becomes a true value, so FavoriteSavedFunction, built
        // from this mapper and the action, can continue the stream.
        return transformer.holder.apklisRepository.saveFavoriteApp(favoriteAppList)
            .toSingleDefault(true)
            .flatMapObservable(FavoriteSavedFunction(this, action))
            .map(LoadAppDetailSuccessMapper)
            .cast(AppDetailResult.LoadAppDetailResult::class.java)
            .onErrorReturn { AppDetailResult.LoadAppDetailResult.Failure(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(AppDetailResult.LoadAppDetailResult.InFlight)
    }
}
