/*
 * Maps one load-my-review action to a result stream: InFlight, then Success with the current
 * user's review of that app, or Failure on any error. The app is first resolved from ApklisCache
 * or from the repository by package name. Its id is then used to request the review. As a
 * Function, it leaves the choice of flattening operator to the caller.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Only the holder of the given processor is used, for its repository.
 */
internal class LoadMyReviewAppFunction(val processor: MyReviewAppProcessor)
    : Function<AppDetailAction.LoadMyReviewApp, Observable<AppDetailResult.LoadMyReviewAppDetailResult>> {
    /**
     * InFlight comes first from startWith on the subscribing thread, before the io work begins. If
     * the repository returns no apps, first() throws and the stream yields Failure. cast widens
     * Success so that onErrorReturn can emit Failure.
     */
    override fun apply(action: AppDetailAction.LoadMyReviewApp): Observable<AppDetailResult.LoadMyReviewAppDetailResult> =
        (if (ApklisCache.inCache(action.app))
            Observable.just(ApklisCache.getApp(action.app))
        else
            processor.holder.apklisRepository
                .getByPackage(packages = listOf(action.app))
                .map { it.results.first() }
                .toObservable())
            .flatMapSingle { processor.holder.apklisRepository.getMyReviewInApp(it.id) }
            .map(AppDetailResult.LoadMyReviewAppDetailResult::Success)
            .cast(AppDetailResult.LoadMyReviewAppDetailResult::class.java)
            .onErrorReturn(AppDetailResult.LoadMyReviewAppDetailResult::Failure)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(AppDetailResult.LoadMyReviewAppDetailResult.InFlight)

}
