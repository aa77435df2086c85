/*
 * Holds the immutable state rendered by the app detail screen; because every field has a default,
 * a fresh instance (also what idle() returns) means loading, no error, no app data, and a status
 * of NOT_INSTALLED.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.mvi.MviViewState
import cu.uci.android.apklis.rxdownload.model.FileDownload

data class AppDetailViewState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val app: Application? = null,
    val reviews: LiveData<PagedList<Review>>? = null,
    val appState: AppStatus = AppStatus.NOT_INSTALLED,
    val unistall: Boolean = false,
    val fileStatus: FileDownload? = null,
    val myReview: Review? = null
) : MviViewState {

    companion object {
        fun idle() = AppDetailViewState()
    }

    /**
     * Leaves out app, reviews, unistall and myReview, so log output shows only the loading flag,
     * error, status and fileStatus.
     */
    override fun toString(): String {
        return "AppDetailViewState(isLoading=$isLoading, error=$error, appState=$appState, fileStatus=$fileStatus)"
    }
}
