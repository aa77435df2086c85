/*
 * Models the outcomes of settings operations as results in an MVI flow. Each nested sealed class
 * covers one operation and has exactly three cases: Success with the new value, Failure with the
 * thrown error, and InFlight while the operation is pending. Because every level is sealed, a
 * `when` over these types can be exhaustive without an else branch.
 */
package cu.uci.android.apklis.ui.fragment.settings

import cu.uci.android.apklis.mvi.MviResult
import cu.uci.android.apklis.rest.model.Setting

sealed class SettingsResult : MviResult {

    sealed class LoadSettingResult : SettingsResult() {
        /**
         * Only this Success carries a whole Setting object; the other Success cases each carry a
         * single value.
         */
        data class Success(val settings: Setting) : LoadSettingResult()
        data class Failure(val error: Throwable) : LoadSettingResult()
        /**
         * InFlight carries no data, so it is a singleton object matched with `is` or by identity.
         */
        object InFlight : LoadSettingResult()
    }

    sealed class SetChangePathResult : SettingsResult() {
        /**
         * The new path is carried as a plain String.
         */
        data class Success(val changePath: String) : SetChangePathResult()
        data class Failure(val error: Throwable) : SetChangePathResult()
        object InFlight : SetChangePathResult()
    }

    sealed class SetUpdateResult : SettingsResult() {
        /**
         * Each boolean Success holds the setting's new value after the change.
         */
        data class Success(val setUpdate: Boolean) : SetUpdateResult()
        data class Failure(val error: Throwable) : SetUpdateResult()
        object InFlight : SetUpdateResult()
    }

    sealed class SetDeleteAffterInstallResult : SettingsResult() {
        data class Success(val setDeleteAffterInstall: Boolean) : SetDeleteAffterInstallResult()
        data class Failure(val error: Throwable) : SetDeleteAffterInstallResult()
        object InFlight : SetDeleteAffterInstallResult()
    }

    sealed class SetAutoInstallResult : SettingsResult() {
        data class Success(val setAutoInstal: Boolean) : SetAutoInstallResult()
        data class Failure(val error: Throwable) : SetAutoInstallResult()
        object InFlight : SetAutoInstallResult()
    }

    sealed class SetDownloadOnlyResult : SettingsResult() {
        data class Success(val setDownloadOnly: Boolean) : SetDownloadOnlyResult()
        data class Failure(val error: Throwable) : SetDownloadOnlyResult()
        object InFlight : SetDownloadOnlyResult()
    }

    /**
     * This is the last boolean toggle, and it follows the same three-case shape as the others.
     */
    sealed class SetIgnoreVersionResult : SettingsResult() {
        data class Success(val setIgnoreVersion: Boolean) : SetIgnoreVersionResult()
        data class Failure(val error: Throwable) : SetIgnoreVersionResult()
        object InFlight : SetIgnoreVersionResult()
    }
}
