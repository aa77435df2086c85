/*
 * Actions for the app list: a load carrying a force-update flag and string filters, or saving
 * favorites given as Int values.
 */
package cu.uci.android.apklis.ui.fragment.app.list

import cu.uci.android.apklis.mvi.MviAction

sealed class ListAppsAction : MviAction {
    data class LoadListApps(val forceUpdate: Boolean, val filters: Map<String, String>) : ListAppsAction()
    data class SaveListFavoriteApp(val appList: List<Int>) : ListAppsAction()
}
