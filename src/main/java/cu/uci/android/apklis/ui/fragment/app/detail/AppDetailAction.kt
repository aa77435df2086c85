/*
 * Defines the closed set of requests the app detail screen can emit as MVI actions, each case
 * carrying only the data its handler needs, so a `when` over this sealed type can cover every case
 * without an else branch.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviAction

sealed class AppDetailAction : MviAction {

    data class LoadApp(val forceUpdate: Boolean, val app: String) : AppDetailAction()
    data class LoadReviewApp(val app: String) : AppDetailAction()
    data class ToggleFavoriteApp(val appId: Int, val packageId: String) : AppDetailAction()
    data class LoadMyReviewApp(val app: String) : AppDetailAction()
    data class DeleteMyReviewApp(val id: String) : AppDetailAction()
    /**
     * `review` is the only `var` here, so it can change after creation and alter this action's
     * equality and hash.
     */
    data class SendMyReviewApp(val app: String, val comment: String, var review: Int) : AppDetailAction()
    data class OpenApp(val appPackage: String) : AppDetailAction()
    data class UninstallApp(val appPackage: String) : AppDetailAction()
    data class DownloadApp(val app: String) : AppDetailAction()
    data class CheckDownloadApp(val app: String) : AppDetailAction()
    data class CancelDownloadApp(val app: String) : AppDetailAction()
    /**
     * Carries a whole `Application` object rather than a string identifier like the other cases.
     */
    data class CheckForAppInstallationAction(val app: Application) : AppDetailAction()
}
