/*
 * Defines the results for the app-detail screen's MVI flow, all as subtypes of MviResult. Each
 * nested sealed family holds the outcomes of one operation, so a `when` over a family can be
 * exhaustive. The loading and download families add InFlight; OpenApp, UninstallApp and
 * CheckForInstallation have only Success and Failure.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.mvi.MviResult
import cu.uci.android.apklis.rxdownload.model.FileDownload

sealed class AppDetailResult : MviResult {

    sealed class LoadAppDetailResult : AppDetailResult() {
        /**
         * Success carries the loaded application together with its AppStatus in one value.
         */
        data class Success(val app: Application, val state: AppStatus) : LoadAppDetailResult()
        data class Failure(val error: Throwable) : LoadAppDetailResult()
        object InFlight : LoadAppDetailResult()
    }

    sealed class LoadReviewAppDetailResult : AppDetailResult() {
        /**
         * The reviews are a LiveData of a paged list, so pages arrive later, after this result.
         */
        data class Success(val reviews: LiveData<PagedList<Review>>) : LoadReviewAppDetailResult()
        data class Failure(val error: Throwable) : LoadReviewAppDetailResult()
        object InFlight : LoadReviewAppDetailResult()
    }

    sealed class LoadMyReviewAppDetailResult : AppDetailResult() {
        /**
         * The review is nullable, so a Success holding null is a separate case from Failure.
         */
        data class Success(val review: Review?) : LoadMyReviewAppDetailResult()
        data class Failure(val error: Throwable) : LoadMyReviewAppDetailResult()
        object InFlight : LoadMyReviewAppDetailResult()
    }

    sealed class OpenAppResult : AppDetailResult() {
        data class Success(val result: Boolean) : OpenAppResult()
        data class Failure(val error: Throwable) : OpenAppResult()
    }

    sealed class UninstallAppResult : AppDetailResult() {
        data class Success(val result: Boolean) : UninstallAppResult()
        data class Failure(val error: Throwable) : UninstallAppResult()
    }

    sealed class CheckForInstallationResult : AppDetailResult() {
        data class Success(val result: Boolean) : CheckForInstallationResult()
        data class Failure(val error: Throwable) : CheckForInstallationResult()
    }

    sealed class DownloadAppResult : AppDetailResult() {
        data class Success(val app: Application, val file: FileDownload) : DownloadAppResult()
        /**
         * Progress and Success hold the same fields, app and file; only the subclass tells an
         * ongoing download from a finished one.
         */
        data class Progress(val app: Application, val file: FileDownload) : DownloadAppResult()
        data class Failure(val error: Throwable) : DownloadAppResult()
        object InFlight : DownloadAppResult()
    }

}
