/*
 * Immutable state of the sign-up screen; the reducer derives each new state by copying the
 * previous one, and idle() is the all-default starting point.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.model.rest.Session
import cu.uci.android.apklis.mvi.MviViewState

data class SignUpViewState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val apiUser: ApiUser? = null,
    val session: Session? = null,
    val verified: Boolean = false,
) : MviViewState {
    companion object {
        fun idle(): SignUpViewState {
            return SignUpViewState()
        }
    }
}
