package cu.uci.android.apklis.ui.fragment.account.account

import cu.uci.android.apklis.mvi.MviAction

sealed class AccountAction : MviAction {
    /**
     * Starts following whether a user is signed in.
     */
    object LoadAccountAction : AccountAction()
}
