/*
 * Declares the three actions of this screen: load the list, optionally forced, and install or
 * delete one Xapklis.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.mvi.MviAction

sealed class ApklisAction : MviAction {
    data class LoadListApklis(val force: Boolean = false) : ApklisAction()
    data class InstallXapklis(val xapklis: Xapklis) : ApklisAction()
    data class DeleteXapklis(val xapklis: Xapklis) : ApklisAction()
}
