/*
 * Immutable screen state holding the loaded settings and the last error, with idle() giving the
 * empty starting state for the reducer.
 */
package cu.uci.android.apklis.ui.fragment.settings

import cu.uci.android.apklis.mvi.MviViewState
import cu.uci.android.apklis.rest.model.Setting

data class SettingsViewState(
        val settings: Setting? = null,
        val error: Throwable? = null) : MviViewState {

        enum class UiNotification {
             PATH,
             ERROR
        }

        companion object {
                fun idle(): SettingsViewState {
                       return SettingsViewState()
                }
        }
}
