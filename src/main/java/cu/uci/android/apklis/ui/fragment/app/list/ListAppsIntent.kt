/*
 * Intents the app list screen emits: initial load, refresh and save favorites; their fields mirror
 * ListAppsAction, except InitialIntent carries no forceUpdate flag.
 */
package cu.uci.android.apklis.ui.fragment.app.list

import cu.uci.android.apklis.mvi.MviIntent

sealed class ListAppsIntent : MviIntent {
    data class InitialIntent(val filters: Map<String, String>) : ListAppsIntent()
    data class RefreshIntent(val forceUpdate: Boolean, val filters: Map<String, String>) : ListAppsIntent()
    data class SaveFavoriteIntent(val appList: List<Int>) : ListAppsIntent()
}
