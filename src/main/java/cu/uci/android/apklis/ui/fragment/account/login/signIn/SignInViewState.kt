/*
 * Holds one immutable snapshot of the sign-in screen, covering loading, session, error and
 * password-recovery flags.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import cu.uci.android.apklis.model.rest.Session
import cu.uci.android.apklis.mvi.MviViewState

data class SignInViewState(
    val isLoading: Boolean = false,
    val session: Session? = null,
    val isSignedIn: Boolean = false,
    val error: Throwable? = null,
    val forgotPasswordToken: String? = null,
    val resendSms: Boolean = false,
    val restorePasswordSuccess: Boolean = false
): MviViewState {
    companion object {
        /**
         * Every field takes its default, so the state starts not loading, not signed in and with
         * no error.
         */
        fun idle(): SignInViewState {return SignInViewState()}
    }
}
