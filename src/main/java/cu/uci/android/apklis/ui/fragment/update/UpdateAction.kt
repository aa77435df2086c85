/*
 * Lists the intents the update screen can send. Each one carries the Application it concerns,
 * except CheckDownloadApp, which carries only a String.
 */
package cu.uci.android.apklis.ui.fragment.update

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviAction

sealed class  UpdateAction: MviAction{
    data class LoadListUpdateApp(val forceUpdate: Boolean): UpdateAction()
    data class DownloadApp(val app: Application): UpdateAction()
    data class CancelDownloadApp(val app: Application): UpdateAction()
    data class CheckDownloadApp(val app: String): UpdateAction()
    data class CheckForAppInstallationAction(val app: Application): UpdateAction()
}
