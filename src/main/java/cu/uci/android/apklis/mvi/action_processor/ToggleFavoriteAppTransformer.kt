/*
 * Connects toggle-favorite actions to a ToggleFavoriteAppMapper built around this transformer,
 * whose holder supplies the preferences and the repository.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns each toggle-favorite action into a stream of results.
 */
class ToggleFavoriteAppTransformer(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.ToggleFavoriteApp, AppDetailResult> {

    override fun apply(actions: Observable<AppDetailAction.ToggleFavoriteApp>): Observable<AppDetailResult> {
        // The explicit type widens each mapper's LoadAppDetailResult stream to the AppDetailResult
        // type this transformer returns.
        return actions.flatMap<AppDetailResult>(ToggleFavoriteAppMapper(this))
    }

}
