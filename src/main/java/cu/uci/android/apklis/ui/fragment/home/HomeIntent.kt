/*
 * Intents the home screen emits: initial load, refresh with a flag, or saving favorite app ids.
 */
package cu.uci.android.apklis.ui.fragment.home

import cu.uci.android.apklis.mvi.MviIntent

sealed class HomeIntent : MviIntent {

    object InitialIntent : HomeIntent()

    data class RefreshIntent(val forceUpdate: Boolean) : HomeIntent()

    data class SaveFavoriteIntent(val appList: List<Int>) : HomeIntent()
}
