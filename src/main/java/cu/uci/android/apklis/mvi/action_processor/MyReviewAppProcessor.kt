package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class MyReviewAppProcessor(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.LoadMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> {

    /**
     * One LoadMyReviewAppFunction handles every action, and flatMap does not cancel earlier requests
     * when new ones arrive.
     */
    override fun apply(actions: Observable<AppDetailAction.LoadMyReviewApp>): Observable<AppDetailResult.LoadMyReviewAppDetailResult> =
        actions.flatMap(LoadMyReviewAppFunction(this))

}
