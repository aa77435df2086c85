/*
 * Turns each delete-my-review action into a stream of review results: an InFlight marker first,
 * then either Success with no review or Failure carrying the error. The repository call runs on
 * the io scheduler and results arrive on the main thread. flatMap lets several deletions run at
 * once without cancelling each other.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

internal class DeleteMyReviewAppTransformer(private val holder: AppDetailActionProcessorHolder)
    : ObservableTransformer<AppDetailAction.DeleteMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> {
    /**
     * The completable becomes a Single of true only so the 404 fallback can supply a value; the
     * map then discards it. cast widens Success to the parent type so onErrorReturn can emit
     * Failure.
     */
    override fun apply(actions: Observable<AppDetailAction.DeleteMyReviewApp>): Observable<AppDetailResult.LoadMyReviewAppDetailResult> =
        actions.flatMap { action ->
            holder.apklisRepository.deleteMyAppReview(action.id)
                .toSingleDefault(true)
                .onErrorResumeNext { error: Throwable ->
                    // A 404 means the review is already gone, so the deletion counts as done
                    if (error is HttpException && error.code() == 404)
                        // Any other status, or a non-HTTP error, passes through and ends as
                        // Failure.
                        Single.just(true)
                    else
                        Single.error<Boolean>(error)
                }
                .map { AppDetailResult.LoadMyReviewAppDetailResult.Success(null) }
                .toObservable()
                .cast(AppDetailResult.LoadMyReviewAppDetailResult::class.java)
                .onErrorReturn(AppDetailResult.LoadMyReviewAppDetailResult::Failure)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(AppDetailResult.LoadMyReviewAppDetailResult.InFlight)
        }
}
