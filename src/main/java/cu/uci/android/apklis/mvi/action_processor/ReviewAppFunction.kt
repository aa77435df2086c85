/*
 * Loads the reviews of an app named by its package, emitting InFlight first and then Success or
 * Failure. The app comes from ApklisCache when cached, or else from the repository's first result
 * for that package. Its id is then passed to holder.reviewDataSource.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ReviewAppFunction(private val processor: ReviewAppProcessor) :
    Function<AppDetailAction.LoadReviewApp, Observable<AppDetailResult.LoadReviewAppDetailResult>> {

    /**
     * Because startWith comes after observeOn, InFlight is emitted on the subscriber's thread at
     * subscription, before the io work starts. Any error, including first() on empty results,
     * becomes a Failure.
     */
    override fun apply(action: AppDetailAction.LoadReviewApp): Observable<AppDetailResult.LoadReviewAppDetailResult> =
        (if (ApklisCache.inCache(action.app))
            Observable.just(ApklisCache.getApp(action.app))
        else
            processor.holder.apklisRepository.getByPackage(packages = listOf(action.app))
                .map { it.results.first() }
                .toObservable())
            .map { processor.holder.reviewDataSource(it.id) }
            .map { AppDetailResult.LoadReviewAppDetailResult.Success(it) }
            .cast(AppDetailResult.LoadReviewAppDetailResult::class.java)
            .onErrorReturn { AppDetailResult.LoadReviewAppDetailResult.Failure(it) }
            // Transform observable to run task on background thread
            .subscribeOn(Schedulers.io())
            // Move execution to android main thread
            .observeOn(AndroidSchedulers.mainThread())
            // Emit loading state
            .startWith(AppDetailResult.LoadReviewAppDetailResult.InFlight)
}
