/*
 * Results of home screen work as an MVI result hierarchy: loading snaps and saving a favorite each
 * report in-flight, success or failure.
 */
package cu.uci.android.apklis.ui.fragment.home

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviResult

import kotlin.Pair

sealed class SnapAppResult : MviResult {

    sealed class LoadSnapsAppResult :
        SnapAppResult() {
        /**
         * Success pairs a Collection with a list of Application entries.
         */
        data class Success(val apps: Pair<Collection, List<Application>>) :
            LoadSnapsAppResult()

        data class Failure(val error: Throwable) : LoadSnapsAppResult()
        object InFlight : LoadSnapsAppResult()
    }

    sealed class SaveFavoriteAppResult : SnapAppResult() {
        /**
         * Success carries no data, so one shared object serves every success.
         */
        object Success : SaveFavoriteAppResult()
        data class Failure(val error: Throwable) : SaveFavoriteAppResult()
        object InFlight : SaveFavoriteAppResult()
    }

}
