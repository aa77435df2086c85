package cu.uci.android.apklis.ui.fragment.account.account

import cu.uci.android.apklis.mvi.MviViewState

/**
 * isSignedIn is null until the login state is known.
 */
data class AccountViewState(
    val isSignedIn: Boolean? = null,
    val error: Throwable? = null
) : MviViewState {
    companion object {
        fun idle(): AccountViewState = AccountViewState()
    }
}
