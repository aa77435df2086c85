/*
 * Holds what the app list screen renders; as a data class, its copy drives each reducer step and
 * its equality lets repeated states be skipped.
 */
package cu.uci.android.apklis.ui.fragment.app.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviViewState

data class ListAppsViewState(
    val isLoading: Boolean = true,
    val apps: LiveData<PagedList<Application>>? = null,
    val error: Throwable? = null,
    val uiNotification: UiNotification? = null
) : MviViewState {

    enum class UiNotification {
        LOADING,
        ERROR,
        SAVE_FAVORITE_OK,
    }

    companion object {
        /**
         * The defaults make isLoading true, so the screen starts out in the loading state with no
         * apps or error.
         */
        fun idle(): ListAppsViewState {
            return ListAppsViewState()
        }
    }
}
