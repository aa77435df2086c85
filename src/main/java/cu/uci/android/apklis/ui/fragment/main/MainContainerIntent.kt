/*
 * MVI intents for the main container: an initial load, a refresh, and an app suggestion with
 * description, category and name.
 */
package cu.uci.android.apklis.ui.fragment.main

import cu.uci.android.apklis.mvi.MviIntent

sealed class MainContainerIntent: MviIntent {
    object InitialIntent: MainContainerIntent()
    object RefreshIntent: MainContainerIntent()
    data class SuggestAps(
        val description: String,
        val category: String,
        val name: String
    ): MainContainerIntent()
}
