/*
 * Holds one unchangeable snapshot of the update screen. idle() gives the defaults (isLoading true,
 * appState INSTALLED, all errors null), and later states are made from it by copying with changed
 * fields.
 */
package cu.uci.android.apklis.ui.fragment.update

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviViewState
import cu.uci.android.apklis.rxdownload.model.FileDownload

import java.util.HashMap

/**
 * copy() passes the same downloadingApps HashMap on, so changing that map in place changes it in
 * every snapshot that shares it.
 */
data class UpdateAppViewState(
        val isLoading: Boolean = true,
        val apps: LiveData<PagedList<Application>>? = null,
        val downloadingApps: HashMap<Application, FileDownload> = HashMap(),
        val appState: AppStatus = AppStatus.INSTALLED,
        val fileStatus: FileDownload? = null,
        val error: Throwable? = null, val loadError: Throwable? = null, val checkStatusError: Throwable? = null, val checkStatusApp: AppStatus? = null,
        val uiNotification: UiNotification? = null
) : MviViewState {

    enum class UiNotification {
        LOADING, ERROR
    }

    companion object {
        fun idle(): UpdateAppViewState {
            return UpdateAppViewState()
        }
    }
}
