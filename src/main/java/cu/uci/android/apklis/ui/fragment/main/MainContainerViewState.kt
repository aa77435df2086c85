package cu.uci.android.apklis.ui.fragment.main

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviViewState

/**
 * Defaults describe a screen that is not loading, has sent nothing, shows no collections, has no
 * error and no signed-in user profile.
 */
data class MainContainerViewState(
    val isLoading: Boolean = false,
    val isSend: Boolean = false,
    val collectionList: List<Collection> = emptyList(),
    val error: Throwable? = null,
    val apiUser: ApiUser? = null
) : MviViewState {
    companion object {
        fun idle() = MainContainerViewState()
    }
}
