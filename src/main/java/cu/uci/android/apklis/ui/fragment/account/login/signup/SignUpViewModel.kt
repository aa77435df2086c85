/*
 * Turns sign-up intents into view states: each intent maps to an action, the injected processor
 * turns actions into results, and a reducer folds results into state. The pipeline is built at
 * construction, so states() can be observed before any intent is fed in.
 */
package cu.uci.android.apklis.ui.fragment.account.login.signup

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.SignUpActionProcessorHolder
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SignUpViewModel @Inject constructor(
    private val signUpActionProcessorHolder: SignUpActionProcessorHolder
) : ViewModel(), MviViewModel<SignUpIntent, SignUpViewState> {

    private val intentsSubject: PublishSubject<SignUpIntent> = PublishSubject.create()
    /**
     * Must stay below intentsSubject, because compose() reads that subject while the object is
     * being constructed; swapping the two lines would hand the pipeline a null subject.
     */
    private val statesObservable: Observable<SignUpViewState> = compose()

    private fun actionFromIntent(intent: SignUpIntent): SignUpAction {
        return when (intent) {
            is SignUpIntent.GoToRegisterIntent -> SignUpAction.GoToRegisterAction(
                intent.phoneNumber,
                intent.password,
                intent.username,
                intent.firstName,
                intent.lastName,
            )
            is SignUpIntent.GoToSMSVerify -> SignUpAction.GoToSMSVerify(intent.codeActivation)

        }
    }

    override fun processIntents(intents: Observable<SignUpIntent>) {
        // The subject subscribes to the view's stream, so a completion or error from that stream
        // passes into the subject and ends the state stream.
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<SignUpViewState> = statesObservable


    private fun compose(): Observable<SignUpViewState> {
        // scan starts from idle and emits one state per result; distinctUntilChanged drops a state
        // equal to the previous one, such as after an SMS InFlight, which returns previousState;
        // replay(1).autoConnect(0) connects at once and replays the latest state to late
        // subscribers.
        return intentsSubject
            .map(this::actionFromIntent)
            .compose(signUpActionProcessorHolder.actionProcessor)
            .scan(SignUpViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    companion object {
        /**
         * Only registration InFlight raises isLoading, and SMS results never touch it. Failures
         * keep apiUser, and fields not named in copy, such as session, carry over unchanged.
         */
        private val reducer =
            BiFunction { previousState: SignUpViewState, result: SignUpResult ->
                when (result) {
                    is SignUpResult.GoToRegisterResult -> when (result) {
                        is SignUpResult.GoToRegisterResult.InFlight ->
                            previousState.copy(isLoading = true)
                        is SignUpResult.GoToRegisterResult.Failure ->
                            previousState.copy(isLoading = false, error = result.error)
                        is SignUpResult.GoToRegisterResult.Success ->
                            previousState.copy(
                                isLoading = false, error = null,
                                apiUser = result.apiUser
                            )
                    }

                    is SignUpResult.GoToSMSVerifyResult -> when (result) {
                        is SignUpResult.GoToSMSVerifyResult.InFlight ->
                            previousState
                        is SignUpResult.GoToSMSVerifyResult.Failure ->
                            previousState.copy(error = result.error)
                        is SignUpResult.GoToSMSVerifyResult.Success ->
                            previousState.copy(
                                error = null,
                                apiUser = null,
                                verified = true
                            )
                    }

                }
            }
    }
}
