/*
 * Turns account intents into a stream of AccountViewState. Intents arrive through processIntents
 * and enter intentsSubject. A filter keeps only the first InitialIntent, each intent is mapped to
 * an action, and the actions run through the action processor. The reducer folds the results into
 * states, starting from the idle state. The chain is built once in the constructor and replayed,
 * so every subscriber to states() gets the latest state at once.
 */
package cu.uci.android.apklis.ui.fragment.account.account

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.AccountActionProcessorHolder
import cu.uci.android.apklis.utils.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class AccountViewModel @Inject constructor(
    val actionProcessorHolder: AccountActionProcessorHolder
) : ViewModel(), MviViewModel<AccountIntent, AccountViewState> {

    companion object {
        /**
         * Success replaces isSignedIn and clears any old error, and Failure keeps isSignedIn while
         * setting the error. InFlight returns the previous state, which distinctUntilChanged then
         * drops. Example: (isSignedIn null, error null) with Success(true) becomes (true, null).
         */
        private val reducer = BiFunction { previousState: AccountViewState, result: AccountResult ->
            when (result) {
                is AccountResult.LoadAccountResult -> when (result) {
                    is AccountResult.LoadAccountResult.Success ->
                        previousState.copy(isSignedIn = result.isSignedIn, error = null)
                    is AccountResult.LoadAccountResult.Failure ->
                        previousState.copy(error = result.error)
                    AccountResult.LoadAccountResult.InFlight -> previousState
                }
            }
        }
    }

    private val intentsSubject: PublishSubject<AccountIntent> = PublishSubject.create()
    /**
     * Must stay below intentsSubject, since compose() reads it during construction.
     */
    private val statesObservable: Observable<AccountViewState> = compose()

    // Lets only the first InitialIntent through; all other intents pass unchanged.
    private fun getIntentFilter(): ObservableTransformer<AccountIntent, AccountIntent> =
        ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(AccountIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(AccountIntent.InitialIntent::class.java)
                )
            }
        }

    private fun compose(): Observable<AccountViewState> {
        // replay(1) keeps the last state for late subscribers. autoConnect(0) connects upstream at
        // once, so results are reduced even while no view is subscribed.
        return intentsSubject
            .compose(getIntentFilter())
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(AccountViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    private fun actionFromIntent(intent: AccountIntent): AccountAction {
        return when (intent) {
            is AccountIntent.InitialIntent -> AccountAction.LoadAccountAction
        }
    }

    override fun processIntents(intents: Observable<AccountIntent>) {
        // Each call adds another source feeding the same subject. Because the filter sits
        // downstream, an InitialIntent from a later bind is dropped.
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<AccountViewState> {
        return statesObservable
    }
}
