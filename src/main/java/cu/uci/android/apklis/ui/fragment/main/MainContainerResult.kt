/*
 * Results of the main screen's three operations: loading collections, loading the user profile and
 * suggesting apps. Each reports InFlight, Success or Failure. Because all three hierarchies are
 * sealed, the reducer's when can cover every case exhaustively without an else branch.
 */
package cu.uci.android.apklis.ui.fragment.main

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviResult

sealed class MainContainerResult : MviResult {
    sealed class LoadMainContainerResult : MainContainerResult() {
        data class Success(val list: List<Collection>) : LoadMainContainerResult()
        data class Failure(val error: Throwable) : LoadMainContainerResult()
        object InFlight : LoadMainContainerResult()
    }

    sealed class LoadProfileResult : MainContainerResult() {
        data class Success(val apiUser: ApiUser) : LoadProfileResult()
        data class Failure(val error: Throwable) : LoadProfileResult()
        object InFlight : LoadProfileResult()
    }

    sealed class SuggestAppsResult : MainContainerResult() {
        data class Success(val isSend: Boolean) : SuggestAppsResult()
        data class Failure(val error: Throwable) : SuggestAppsResult()
        object InFlight : SuggestAppsResult()
    }
}
