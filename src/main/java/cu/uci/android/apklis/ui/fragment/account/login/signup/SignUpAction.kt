/*
 * Defines a closed set of sign-up actions, so a when over SignUpAction can cover every case
 * without an else.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

import cu.uci.android.apklis.mvi.MviAction

sealed class SignUpAction : MviAction {
    data class GoToRegisterAction(
        val phoneNumber: String,
        val password: String,
        val username: String,
        val firstName: String,
        val lastName: String
    ) : SignUpAction()

    /**
     * Its code is a var and can change after construction.
     */
    data class GoToSMSVerify(
        var codeActivation: String
    ) : SignUpAction()
}
