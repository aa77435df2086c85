/*
 * Lists the outcomes of the apklis screen's load, install and delete work as nested sealed
 * families, each with an InFlight singleton plus Success and Failure cases carrying data or a
 * Throwable.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import android.graphics.Bitmap
import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.mvi.MviResult

sealed class ApklisResult : MviResult {
    sealed class LoadApklisResult : ApklisResult() {
        object InFlight : LoadApklisResult()
        /**
         * Each loaded Xapklis comes paired with a Bitmap, so a success always holds both together.
         */
        data class Success(val apps: List<Pair<Xapklis, Bitmap>>) :
            LoadApklisResult()
        data class Failure(val error: Throwable) : LoadApklisResult()
    }

    sealed class InstallApklisResult : ApklisResult() {
        object InFlight : InstallApklisResult()
        data class Success(val app: Xapklis) : InstallApklisResult()
        data class Failure(val error: Throwable) : InstallApklisResult()
        /**
         * Unlike InFlight, Installing names the Xapklis involved.
         */
        data class Installing(val app: Xapklis) : InstallApklisResult()
    }

    sealed class DeleteApklisResult : ApklisResult() {
        object InFlight : DeleteApklisResult()
        data class Success(val app: Xapklis) : DeleteApklisResult()
        data class Failure(val error: Throwable) : DeleteApklisResult()
    }
}
