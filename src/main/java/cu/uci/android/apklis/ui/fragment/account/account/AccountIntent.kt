package cu.uci.android.apklis.ui.fragment.account.account

import cu.uci.android.apklis.mvi.MviIntent

sealed class AccountIntent : MviIntent {
    /**
     * Sent on every bind; the view model lets only the first one through, and from then on the
     * state follows every sign-in and sign-out.
     */
    object InitialIntent : AccountIntent()
}
