/*
 * MVI actions for the main container: load the collection list, load user data, or send an app
 * suggestion.
 */
package cu.uci.android.apklis.ui.fragment.main

import cu.uci.android.apklis.mvi.MviAction

sealed class MainContainerAction: MviAction {
    object LoadListCollection: MainContainerAction()
    object LoadUserData: MainContainerAction()
    data class SuggestApps(
        val description: String,
        val category: String,
        val name: String): MainContainerAction()
}
