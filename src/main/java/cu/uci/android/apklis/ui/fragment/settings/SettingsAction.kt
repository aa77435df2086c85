package cu.uci.android.apklis.ui.fragment.settings

import cu.uci.android.apklis.mvi.MviAction

/**
 * One action per setting; the processor reads or flips the stored value itself.
 */
sealed class SettingsAction : MviAction {
    object LoadPathAction : SettingsAction()
    object SetPathDirAction : SettingsAction()
    object SetUpdateAction : SettingsAction()
    object SetDeleteAffterInstallAction : SettingsAction()
    object SetAutoInstallAction : SettingsAction()
    object SetDonwnloadOnlyAction : SettingsAction()
    object SetIgnoreversionAction : SettingsAction()
}
