package cu.uci.android.apklis.ui.fragment.account.account

import cu.uci.android.apklis.mvi.MviResult

sealed class AccountResult : MviResult {
    sealed class LoadAccountResult : AccountResult() {
        /**
         * Emitted again on every change of the login state.
         */
        data class Success(val isSignedIn: Boolean) : LoadAccountResult()
        data class Failure(val error: Throwable) : LoadAccountResult()
        object InFlight : LoadAccountResult()
    }
}
