/*
 * Maps a BaseResponse to the first Application in its results; an empty results list makes first()
 * throw NoSuchElementException.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.model.BaseResponse
import io.reactivex.functions.Function

internal object ApplicationFromResponse : Function<BaseResponse<Application>, Application> {
    override fun apply(it: BaseResponse<Application>): Application = it.results.first()
}
