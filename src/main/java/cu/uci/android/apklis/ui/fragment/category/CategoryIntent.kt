/*
 * Lists the user intents the category screen sends: first display and refresh requests.
 */
package cu.uci.android.apklis.ui.fragment.category

import cu.uci.android.apklis.mvi.MviIntent

sealed class CategoryIntent : MviIntent {
    object InitialIntent: CategoryIntent()

    data class RefreshIntent(val forceUpdate: Boolean) : CategoryIntent()
}
