/*
 * Defines the results that the sign-in action processor emits and that SignInViewModel's reducer
 * folds into SignInViewState. Each of the four operations has an in-flight case, a failure case
 * carrying the thrown error, and a success case, so the reducer's nested when expressions stay
 * exhaustive.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import cu.uci.android.apklis.mvi.MviResult

sealed class SignInResult : MviResult {
    sealed class GoToSignInResult : SignInResult() {
        object InFlight : GoToSignInResult()
        data class Failure(val error : Throwable) : GoToSignInResult()
        object Success : GoToSignInResult()
    }

    sealed class GoToForgotPasswordResult : SignInResult() {
        object InFlight : GoToForgotPasswordResult()
        data class Failure(val error : Throwable) : GoToForgotPasswordResult()
        /**
         * The reducer stores this token in the view state as forgotPasswordToken.
         */
        data class Success(val token: String) : GoToForgotPasswordResult()
    }

    sealed class GoToRestorePasswordResult : SignInResult() {
        object InFlight : GoToRestorePasswordResult()
        data class Failure(val error : Throwable) : GoToRestorePasswordResult()
        data class Success(val success: Boolean) : GoToRestorePasswordResult()
    }

    sealed class GoToActivateAccountSMSResult : SignInResult() {
        object InFlight : GoToActivateAccountSMSResult()
        data class Failure(val error : Throwable) : GoToActivateAccountSMSResult()
        object Success : GoToActivateAccountSMSResult()
    }
}
