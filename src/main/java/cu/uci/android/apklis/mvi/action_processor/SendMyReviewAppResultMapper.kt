/*
 * Wraps the review returned after a send in the Success case of the review result, so
 * SendMyReviewAppMapper can map the repository reply straight into its result stream.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.functions.Function

/**
 * Wraps the sent review in a success result.
 */
object SendMyReviewAppResultMapper :
    Function<Review, AppDetailResult.LoadMyReviewAppDetailResult.Success> {
    override fun apply(review: Review): AppDetailResult.LoadMyReviewAppDetailResult.Success {
        return AppDetailResult.LoadMyReviewAppDetailResult.Success(review)
    }
}
