package cu.uci.android.apklis.ui.fragment.settings

import cu.uci.android.apklis.mvi.MviIntent

/**
 * Each intent carries no data: the view model maps each one to the action of the same setting.
 */
sealed class SettingsIntent : MviIntent {
    object InitialIntent : SettingsIntent()
    object SetChangePathDir : SettingsIntent()
    object SetUpdatesIntent : SettingsIntent()
    object SetDeleteAffterInstallIntent : SettingsIntent()
    object SetAutoInstallIntent : SettingsIntent()
    object SetDonwloadOnlyIntent : SettingsIntent()
    object SetIgnoreversionIntent : SettingsIntent()
}
