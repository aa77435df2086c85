/*
 * Turns sign-in screen intents into a stream of view states in an MVI loop. Intents passed to
 * processIntents enter a PublishSubject and are mapped to actions. The injected action processor
 * turns those actions into SignInResult values, which a shared reducer folds into states, starting
 * from the idle state. Consecutive equal states are dropped, and the latest state is replayed to
 * each new subscriber of states().
 */
package cu.uci.android.apklis.ui.fragment.account.login.signIn

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.SignInActionProcessorHolder
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class SignInViewModel @Inject constructor(
    private val signInActionProcessorHolder: SignInActionProcessorHolder
): ViewModel(), MviViewModel<SignInIntent, SignInViewState> {
    private val intentsSubject: PublishSubject<SignInIntent>
    private val statesObservable: Observable<SignInViewState>

    /**
     * The subject itself is the observer here, so a completion or error on the intent stream
     * terminates the subject, and intents sent through later calls are not delivered.
     */
    override fun processIntents(intents: Observable<SignInIntent>) = intents.subscribe(intentsSubject)

    /**
     * Returns the same replayed stream on every call, so a view that subscribes again gets the
     * last state at once.
     */
    override fun states(): Observable<SignInViewState> = statesObservable

    companion object {
        /**
         * A pure function from the previous state and a result to the next state; it sits in the
         * companion, so it holds no reference to a ViewModel instance. In-flight results for
         * restore password, forgot password and SMS activation return the previous state
         * unchanged, so only a sign-in sets isLoading to true.
         */
        private val reducer = BiFunction { previousState: SignInViewState, result: SignInResult ->
            when (result) {
                is SignInResult.GoToRestorePasswordResult -> when (result) {
                    is SignInResult.GoToRestorePasswordResult.InFlight -> previousState
                    is SignInResult.GoToRestorePasswordResult.Failure -> {
                        previousState.copy(isLoading = false,
                            error = result.error,
                            forgotPasswordToken = null,
                            restorePasswordSuccess =  false)
                    }
                    is SignInResult.GoToRestorePasswordResult.Success -> {
                        previousState.copy(isLoading = false,
                            error = null,
                            forgotPasswordToken = null,
                            restorePasswordSuccess = true)
                    }
                }
                is SignInResult.GoToSignInResult -> when (result) {
                    is SignInResult.GoToSignInResult.InFlight -> {
                        // Sign-in in flight clears the token and the restore flag but keeps any
                        // earlier error until a failure or success replaces it.
                        previousState.copy(isLoading = true,
                            forgotPasswordToken = null,
                            restorePasswordSuccess =  false)
                    }
                    is SignInResult.GoToSignInResult.Failure -> {
                        previousState.copy(isLoading = false,
                            error = result.error,
                            forgotPasswordToken = null,
                            restorePasswordSuccess =  false)
                    }
                    is SignInResult.GoToSignInResult.Success -> {
                        previousState.copy(isLoading = false,
                            error = null,
                            isSignedIn = true,
                            forgotPasswordToken = null,
                            restorePasswordSuccess =  false)
                    }
                }
                is SignInResult.GoToForgotPasswordResult -> when (result) {
                    is SignInResult.GoToForgotPasswordResult.InFlight -> previousState
                    is SignInResult.GoToForgotPasswordResult.Failure -> {
                        // Forgot-password results never touch isLoading; they only swap the error
                        // and the token.
                        previousState.copy(error = result.error,
                            forgotPasswordToken = null,
                            restorePasswordSuccess =  false)
                    }
                    is SignInResult.GoToForgotPasswordResult.Success -> {
                        previousState.copy(error = null,
                            forgotPasswordToken = result.token,
                            restorePasswordSuccess =  false)
                    }
                }
                is SignInResult.GoToActivateAccountSMSResult -> when (result){
                    is SignInResult.GoToActivateAccountSMSResult.InFlight -> previousState
                    is SignInResult.GoToActivateAccountSMSResult.Failure -> {
                        // SMS activation results leave forgotPasswordToken and
                        // restorePasswordSuccess as they were, and a failure keeps isSignedIn
                        // unchanged.
                        previousState.copy(isLoading = false,
                            error = result.error)
                    }
                    is SignInResult.GoToActivateAccountSMSResult.Success -> {
                        // Marks the user as signed in, as a sign-in success does, but leaves
                        // isLoading unchanged.
                        previousState.copy(error = null,
                            isSignedIn = true)
                    }
                }
            }

        }
    }

    init {
        // This must be assigned before compose() runs, because compose() builds its chain on this
        // subject and the chain connects immediately.
        intentsSubject = PublishSubject.create()
        statesObservable = compose()
    }

    private fun actionFromIntent(intent: SignInIntent): SignInAction {
        Timber.d(intent.toString())
        // The match is exhaustive over the sealed intent type; each intent's fields are copied
        // into the matching action.
        return when (intent) {
            is SignInIntent.GoToSignIn -> SignInAction.GoToSignInAction(intent.username,intent.password)
            is SignInIntent.GoToForgotPassword -> SignInAction.GoToForgotPassword(intent.phoneNumber)
            is SignInIntent.GoToRestorePassword -> SignInAction.GoToRestorePassword(intent.token,intent.smsCode,intent.password)
            is SignInIntent.GoToSMSVerify -> SignInAction.GoToActivateAccount(intent.codeActivation)
        }
    }

    /**
     * scan emits the idle seed first and then one state per result. For example, a sign-in attempt
     * gives idle, then isLoading=true, then isSignedIn=true with isLoading=false. autoConnect(0)
     * connects when the ViewModel is built, so results are reduced even while no view observes.
     * replay(1) then hands the latest state to the next subscriber.
     */
    private fun compose(): Observable<SignInViewState> {
        return intentsSubject
            .map(this::actionFromIntent)
            .compose(signInActionProcessorHolder.actionProcessor)
            .scan(SignInViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }
}
