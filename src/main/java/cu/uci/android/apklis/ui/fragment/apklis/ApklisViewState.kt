/*
 * Holds what the Apklis screen shows: loaded apps with bitmaps, a loading flag, the last error and
 * apps being installed by string key; idle returns all defaults.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import android.graphics.Bitmap

import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.mvi.MviViewState

data class ApklisViewState(
    val isLoading: Boolean = true,
    val apklis: List<Pair<Xapklis, Bitmap>> = listOf(),
    val error: Throwable? = null,
    val installing: HashMap<String, Xapklis> = HashMap()
) : MviViewState {
    companion object {
        fun idle(): ApklisViewState {
            return ApklisViewState()
        }
    }
}
