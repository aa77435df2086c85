/*
 * Outcomes of the two app list operations, each sealed into InFlight, Success and Failure so a
 * reducer can match them exhaustively; a successful load delivers LiveData of a paged list rather
 * than a finished list.
 */
package cu.uci.android.apklis.ui.fragment.app.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviResult

sealed class ListAppsResult : MviResult {

    sealed class LoadListAppResult : ListAppsResult() {
        data class Success(val apps: LiveData<PagedList<Application>>) : LoadListAppResult()

        data class Failure(val error: Throwable) : LoadListAppResult()

        object InFlight : LoadListAppResult()
    }

    sealed class SaveFavoriteAppResult : ListAppsResult() {
        /**
         * Carries no data; it only signals that saving the favorites completed.
         */
        object Success : SaveFavoriteAppResult()
        data class Failure(val error: Throwable) : SaveFavoriteAppResult()

        object InFlight : SaveFavoriteAppResult()
    }
}
