/*
 * Outcomes of the two sign-up steps, registration and SMS verification, each reported as in
 * flight, success or failure for the view model's reducer.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

import cu.uci.android.apklis.model.rest.ApiUser
import cu.uci.android.apklis.mvi.MviResult

sealed class SignUpResult : MviResult {

    sealed class GoToRegisterResult : SignUpResult() {
        data class Success(val apiUser: ApiUser) : GoToRegisterResult()
        data class Failure(val error: Throwable) : GoToRegisterResult()
        object InFlight : GoToRegisterResult()
    }

    sealed class GoToSMSVerifyResult : SignUpResult() {
        /**
         * Carries no payload; this success alone marks the user verified.
         */
        object Success : GoToSMSVerifyResult()
        data class Failure(val error: Throwable) : GoToSMSVerifyResult()
        object InFlight : GoToSMSVerifyResult()
    }

}
