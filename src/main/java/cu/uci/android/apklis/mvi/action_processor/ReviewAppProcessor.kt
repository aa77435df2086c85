/*
 * Maps each LoadReviewApp action to its own InFlight, then Success or Failure, sequence through
 * ReviewAppFunction. flatMap keeps earlier loads running, so sequences from overlapping actions
 * may interleave.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class ReviewAppProcessor(val holder: AppDetailActionProcessorHolder) :
    ObservableTransformer<AppDetailAction.LoadReviewApp, AppDetailResult> {

    override fun apply(actions: Observable<AppDetailAction.LoadReviewApp>): Observable<AppDetailResult> =
        actions.flatMap(ReviewAppFunction(this))

}
