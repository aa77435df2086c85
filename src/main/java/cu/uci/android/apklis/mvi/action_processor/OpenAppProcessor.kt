/*
 * Feeds every OpenApp action through one OpenAppFunction built with this processor, whose holder
 * supplies the context. Because flatMap merges them, results of overlapping opens may arrive in
 * any order.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class OpenAppProcessor(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.OpenApp, AppDetailResult> {

    override fun apply(actions: Observable<AppDetailAction.OpenApp>): Observable<AppDetailResult> =
        actions.flatMap(OpenAppFunction(this))

}
