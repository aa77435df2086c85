/*
 * Folds each result into the next view state by copying the previous state. The main view model
 * uses it as the scan function of its state stream.
 */
package cu.uci.android.apklis.ui.fragment.main

import io.reactivex.functions.BiFunction

internal object MainContainerStateReducer: BiFunction<MainContainerViewState, MainContainerResult, MainContainerViewState> {
    override fun apply(
        previousState: MainContainerViewState,
        result: MainContainerResult
    ): MainContainerViewState {
        // isSend becomes true only on a suggestion success, and the other results that set it
        // reset it to false. Profile and suggestion InFlight return the previous state unchanged,
        // so distinctUntilChanged downstream drops them. Loaded collections are merged by union:
        // new items come first, followed by old ones not equal to any of them, so new [A, B] and
        // old [B, C] give [A, B, C].
        return when (result) {
            is MainContainerResult.LoadMainContainerResult.Success -> previousState.copy(
                isLoading = false, isSend = false,
                collectionList = result.list.union(previousState.collectionList).toList(),
                error = null
            )
            is MainContainerResult.LoadMainContainerResult.Failure -> previousState.copy(
                isLoading = false, isSend = false,
                error = result.error
            )
            is MainContainerResult.LoadMainContainerResult.InFlight -> previousState.copy(
                isLoading = true
            )
            is MainContainerResult.LoadProfileResult.Success -> previousState.copy(
                isSend = false,
                apiUser = result.apiUser,
                error = null
            )
            is MainContainerResult.LoadProfileResult.Failure -> previousState.copy(
                isSend = false,
                error = result.error,
                apiUser = null
            )
            is MainContainerResult.LoadProfileResult.InFlight -> previousState
            is MainContainerResult.SuggestAppsResult.Success -> previousState.copy(
                isSend = true,
                error = null
            )
            is MainContainerResult.SuggestAppsResult.Failure -> previousState.copy(
                isSend = false,
                error = result.error
            )
            is MainContainerResult.SuggestAppsResult.InFlight -> previousState
        }
    }
}
