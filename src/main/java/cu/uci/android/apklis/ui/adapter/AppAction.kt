package cu.uci.android.apklis.ui.adapter

import cu.uci.android.apklis.model.rest.Application

/**
 * What the user did on a row of the updates list.
 */
sealed class AppAction {
    data class AppDownloadClick(val app: Application) : AppAction()
    data class AppCancelDownloadClick(val app: Application) : AppAction()
    data class AppClick(val app: Application) : AppAction()
}
