/*
 * Unpacks an application and status pair, as built by FavoriteSavedFunction, into a
 * LoadAppDetailResult.Success, keeping the application first and the status second, and holds no
 * state.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.functions.Function

object LoadAppDetailSuccessMapper :
    Function<Pair<Application, AppStatus>, AppDetailResult.LoadAppDetailResult.Success> {

    override fun apply(app: Pair<Application, AppStatus>): AppDetailResult.LoadAppDetailResult.Success =
        AppDetailResult.LoadAppDetailResult.Success(app.first, app.second)
}
