/*
 * Closed set of MviIntent values for the sign-in screen, so a when over SignInIntent needs no else
 * branch.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import cu.uci.android.apklis.mvi.MviIntent

sealed class SignInIntent : MviIntent {
    data class GoToSignIn(val username: String, val password: String) : SignInIntent()
    data class GoToRestorePassword(val token: String, val smsCode: String, val password: String) : SignInIntent()
    data class GoToForgotPassword(val phoneNumber: String) : SignInIntent()
    /**
     * Holds the activation code under the same field name as GoToActivateAccount.
     */
    data class GoToSMSVerify(val codeActivation: String) : SignInIntent()
}
