/*
 * Declares the closed set of MVI intents for the update screen; being sealed, a when over them can
 * cover every case.
 */
package cu.uci.android.apklis.ui.fragment.update

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviIntent

sealed class UpdateIntent : MviIntent {
    object InitialIntent : UpdateIntent()
    data class RefreshIntent(val forceUpdate: Boolean) : UpdateIntent()
    data class DownloadAppIntent(val app: Application) : UpdateIntent()
    data class CancelDownloadAppIntent(val app: Application) : UpdateIntent()
    /**
     * Carries a plain String, not an Application.
     */
    data class CheckDownloadAppIntent(val app: String) : UpdateIntent()
    data class CheckForAppInstallationIntent(val app: Application) : UpdateIntent()
}
