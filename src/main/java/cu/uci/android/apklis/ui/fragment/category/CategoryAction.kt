/*
 * Defines the action that loads the category list, optionally forcing an update.
 */
package cu.uci.android.apklis.ui.fragment.category

import cu.uci.android.apklis.mvi.MviAction

sealed class CategoryAction : MviAction {
    data class LoadListCategory(val forceUpdate: Boolean) : CategoryAction()
}
