/*
 * Lists what the registration screen can ask for: registering with the five form fields, or
 * sending the SMS code that activates the account.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

import cu.uci.android.apklis.mvi.MviIntent

sealed class SignUpIntent : MviIntent {
    data class GoToRegisterIntent(
        val phoneNumber: String,
        val password: String,
        val username: String,
        val firstName: String,
        val lastName: String
    ) : SignUpIntent()

    /**
     * The SMS code that activates the account just registered.
     */
    data class GoToSMSVerify(val codeActivation: String) : SignUpIntent()
}
