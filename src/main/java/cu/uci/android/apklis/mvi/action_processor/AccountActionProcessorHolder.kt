package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.account.account.AccountAction
import cu.uci.android.apklis.ui.fragment.account.account.AccountResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Turns the account screen's actions into results: whether a user is signed in, now and after
 * every later sign-in or sign-out.
 */
class AccountActionProcessorHolder @Inject constructor(
    val apklisRepository: ApklisRepository
) {
    /**
     * The login-state stream does not complete, so switchMap drops an older one when the action
     * comes again.
     */
    private val loadAccountProcessor =
        ObservableTransformer<AccountAction.LoadAccountAction, AccountResult> { actions ->
            actions.switchMap {
                apklisRepository.isSignedIn()
                    .map { AccountResult.LoadAccountResult.Success(it) as AccountResult.LoadAccountResult }
                    .onErrorReturn { AccountResult.LoadAccountResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(AccountResult.LoadAccountResult.InFlight)
            }
        }

    internal var actionProcessor =
        ObservableTransformer<AccountAction, AccountResult> { actions ->
            actions.publish { shared ->
                shared.ofType(AccountAction.LoadAccountAction::class.java).compose(loadAccountProcessor)
                    .mergeWith(
                        // Error for not implemented actions
                        shared.filter { it !is AccountAction.LoadAccountAction }
                            .flatMap { w ->
                                Observable.error<AccountResult>(IllegalArgumentException("Unknown Action type: $w"))
                            }
                    )
            }
        }
}
