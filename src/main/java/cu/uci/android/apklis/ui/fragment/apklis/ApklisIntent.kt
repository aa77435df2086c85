/*
 * Defines the apklis screen's user actions as a closed set of MviIntent values: one singleton,
 * plus cases carrying an Xapklis or a refresh flag.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.mvi.MviIntent

sealed class ApklisIntent : MviIntent {
    object InitialIntent : ApklisIntent()
    data class InstallXapklis(val xapklis: Xapklis) : ApklisIntent()
    data class DeleteXapklis(val xapklis: Xapklis) : ApklisIntent()
    data class RefreshIntent(val forceUpdate: Boolean) : ApklisIntent()
}
