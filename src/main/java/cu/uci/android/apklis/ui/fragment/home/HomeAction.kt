/*
 * Actions derived from home intents: load app sections for given groups, or save favorite app ids.
 */
package cu.uci.android.apklis.ui.fragment.home

import cu.uci.android.apklis.mvi.MviAction

sealed class HomeAction : MviAction {
    data class LoadListSnapApp(
        val forceUpdate: Boolean,
        val filterType: HomeSectionFilter
    ) : HomeAction()

    data class SaveListFavoriteApp(
        val appList: List<Int>
    ) : HomeAction()
}
