/*
 * Wraps the Boolean from the uninstall helper in the Success case of the uninstall result; a false
 * value still becomes Success(false), not Failure.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult

import io.reactivex.functions.Function

/**
 * Wraps the uninstall outcome in a success result.
 */
object UninstallAppResultMapper :
    Function<Boolean, AppDetailResult.UninstallAppResult.Success> {
    override fun apply(uninstalled: Boolean): AppDetailResult.UninstallAppResult.Success {
        return AppDetailResult.UninstallAppResult.Success(uninstalled)
    }
}
