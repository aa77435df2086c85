/*
 * Connects uninstall actions to an UninstallAppMapper built around this transformer, whose holder
 * supplies the context.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns each uninstall action into a stream of results.
 */
class UninstallAppTransformer(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.UninstallApp, AppDetailResult> {

    /**
     * flatMap widens the results to AppDetailResult and runs each action's stream without waiting
     * for earlier ones.
     */
    override fun apply(actions: Observable<AppDetailAction.UninstallApp>): Observable<AppDetailResult> {
        return actions.flatMap<AppDetailResult>(UninstallAppMapper(this))
    }

}
