/*
 * Closed set of MviAction values for sign-in, password restore, forgotten password and account
 * activation; each data class holds only the text its request needs.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import cu.uci.android.apklis.mvi.MviAction

sealed class SignInAction : MviAction {
    data class GoToSignInAction(val username: String, val password: String) : SignInAction()
    data class GoToRestorePassword(val token: String, val smsCode: String, val password: String) : SignInAction()
    data class GoToForgotPassword(val phoneNumber: String) : SignInAction()
    data class GoToActivateAccount(val codeActivation: String) : SignInAction()
}
