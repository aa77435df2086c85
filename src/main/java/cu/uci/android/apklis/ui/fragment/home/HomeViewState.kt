/*
 * Immutable home screen MVI state: a loading flag, SnapApp entries keyed by Int, and an optional
 * error and notification kind.
 */
package cu.uci.android.apklis.ui.fragment.home

import cu.uci.android.apklis.model.SnapApp
import cu.uci.android.apklis.mvi.MviViewState

import java.util.HashMap

data class HomeViewState(
    val isLoading: Boolean = true,
    val snapApp: HashMap<Int, SnapApp> = HashMap(),
    val error: Throwable? = null,
    val uiNotification: UiNotification? = null
): MviViewState {
    companion object {
        /**
         * The defaults start with isLoading true and everything else empty or null.
         */
        fun idle() = HomeViewState()
    }

    enum class UiNotification {
        LOADING, ERROR, SAVE_FAVORITE_OK
    }

}
