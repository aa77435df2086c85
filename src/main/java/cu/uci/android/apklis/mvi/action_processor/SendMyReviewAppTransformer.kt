/*
 * Connects the stream of send-review actions to SendMyReviewAppMapper, passing itself so the
 * mapper can reach the shared holder and its repository.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns each send-review action into a stream of results.
 */
class SendMyReviewAppTransformer(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.SendMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> {

    /**
     * flatMap subscribes to each action's inner stream at once, so results of overlapping sends
     * can interleave.
     */
    override fun apply(actions: Observable<AppDetailAction.SendMyReviewApp>): Observable<AppDetailResult.LoadMyReviewAppDetailResult> {
        return actions.flatMap(SendMyReviewAppMapper(this))
    }

}
