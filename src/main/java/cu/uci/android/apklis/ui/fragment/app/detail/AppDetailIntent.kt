/*
 * Defines a closed set of MviIntent messages, each a data class that holds only the values its
 * request needs; most carry a String named app. Because the base class is sealed, a `when` over
 * AppDetailIntent can cover every subclass without an else branch.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviIntent

sealed class AppDetailIntent : MviIntent {

    data class InitialIntent(
        val app: String
    ) : AppDetailIntent()

    data class RefreshIntent(
        val app: String
    ) : AppDetailIntent()

    data class ToggleFavoriteIntent(
        val appId: Int,
        val packageId: String
    ) : AppDetailIntent()

    data class LoadReviewIntent(
        val app: String,
        ) : AppDetailIntent()

    data class LoadMyReviewIntent(
        val app: String,
        ) : AppDetailIntent()

    /**
     * review is the only var field, so it can be reassigned after the intent is built, and doing
     * so changes its equals and hashCode results.
     */
    data class SendMyReviewIntent(
        val app: String,
        val comment: String,
        var review: Int
    ) : AppDetailIntent()

    data class DeleteMyReviewIntent(
        val id: String,
    ) : AppDetailIntent()

    data class OpenAppIntent(
        val appPackage: String,
        ) : AppDetailIntent()

    data class UninstallAppIntent(
        val appPackage: String,
    ) : AppDetailIntent()

    data class CheckDownloadAppIntent(
        val app: String
    ) : AppDetailIntent()

    data class DownloadAppIntent(
        val app: String
    ) : AppDetailIntent()

    data class CancelDownloadAppIntent(
        val app: String
    ) : AppDetailIntent()

    /**
     * Unlike the others, this intent carries a whole Application object rather than a String key.
     */
    data class CheckForAppInstallationIntent(
        val app: Application
    ) : AppDetailIntent()
}
