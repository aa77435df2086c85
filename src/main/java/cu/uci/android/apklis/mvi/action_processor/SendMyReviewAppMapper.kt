/*
 * Sends the user's comment and rating for an app through the holder's repository and turns the
 * reply into review results. The stream emits InFlight first, then either one Success wrapping the
 * returned review or one Failure carrying the error.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Mapper that sends the user's review of the app.
 */
class SendMyReviewAppMapper(private val transformer: SendMyReviewAppTransformer) :
    Function<AppDetailAction.SendMyReviewApp, Observable<AppDetailResult.LoadMyReviewAppDetailResult>> {
    override fun apply(action: AppDetailAction.SendMyReviewApp): Observable<AppDetailResult.LoadMyReviewAppDetailResult> {
        // startWith comes after observeOn, so InFlight reaches subscribers at once, before the io
        // work starts. onErrorReturn turns a failed send into a Failure item instead of an error
        // that would end the outer action stream.
        return transformer.holder.apklisRepository.sendMyAppReview(action.app, action.comment, action.review)
            .map(SendMyReviewAppResultMapper)
            .toObservable()
            .cast(AppDetailResult.LoadMyReviewAppDetailResult::class.java)
            .onErrorReturn { AppDetailResult.LoadMyReviewAppDetailResult.Failure(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(AppDetailResult.LoadMyReviewAppDetailResult.InFlight)
    }
}
