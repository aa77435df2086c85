/*
 * Declares the MVI results for the update screen, grouped into three sealed families: loading the
 * app list, downloading an app, and checking installation.
 */
package cu.uci.android.apklis.ui.fragment.update

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviResult
import cu.uci.android.apklis.rxdownload.model.FileDownload

sealed class UpdateResult : MviResult {

    sealed class LoadAppToUpdateResult : UpdateResult() {
        /**
         * Success wraps a LiveData of paged apps, not a finished list.
         */
        data class Success(val apps: LiveData<PagedList<Application>>) : LoadAppToUpdateResult()
        data class Failure(val error: Throwable) : LoadAppToUpdateResult()
        object InFlight : LoadAppToUpdateResult()
    }

    sealed class DownloadAppResult : UpdateResult() {
        data class Success(val app: Application, val file: FileDownload) : DownloadAppResult()
        data class Progress(val app: Application, val file: FileDownload) : DownloadAppResult()
        /**
         * Failure identifies the app by package name only, while Success and Progress carry the
         * whole Application.
         */
        data class Failure(val packageName: String, val error: Throwable) : DownloadAppResult()
        object InFlight : DownloadAppResult()
    }

    /**
     * Unlike the other two families, this has no InFlight state.
     */
    sealed class CheckForInstallationResult : UpdateResult() {
        data class Success(val result: Boolean) : CheckForInstallationResult()
        data class Failure(val error: Throwable) : CheckForInstallationResult()
    }
}
