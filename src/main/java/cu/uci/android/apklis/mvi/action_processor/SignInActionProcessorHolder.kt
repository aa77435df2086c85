/*
 * Turns a stream of sign-in screen actions into a stream of results by sending each action type to
 * its own repository-backed processor. Every processor follows the same pattern: emit an in-flight
 * result first, run the request on the IO scheduler, deliver the outcome on the Android main
 * thread, and turn request errors into failure results. The restore-password path also stores the
 * returned user in preferences before reporting success.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInAction
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SignInActionProcessorHolder @Inject constructor(
    internal val apklisRepository: ApklisRepository,
    val preferences: Preferences
) {

    /**
     * The shared upstream feeds all five branches from a single subscription, so each action is
     * checked against every filter once. The lambda reads the processor fields only when it is
     * applied, after construction has set them. An action matching no branch produces an error
     * that ends the merged stream.
     */
    internal var actionProcessor =
        ObservableTransformer<SignInAction, SignInResult> { actions ->
            actions.publish { shared ->
                Observable.merge(
                    shared.ofType(SignInAction.GoToSignInAction::class.java).compose(goToSignInProcessor),
                    shared.ofType(SignInAction.GoToForgotPassword::class.java).compose(goToForgotPasswordProcessor),
                    shared.ofType(SignInAction.GoToRestorePassword::class.java).compose(goToRestorePasswordProcessor),
                    shared.ofType(SignInAction.GoToActivateAccount::class.java).compose(goToSMSVerifyProcessor)
                        // Actions without a dedicated processor are reported as errors
                        .mergeWith(shared.filter { v ->
                            v !is SignInAction.GoToSignInAction
                                    && v !is SignInAction.GoToForgotPassword
                                    && v !is SignInAction.GoToRestorePassword
                                    && v !is SignInAction.GoToActivateAccount
                        }
                            .flatMap { w ->
                                Observable.error<SignInResult>(
                                    IllegalArgumentException("Unknown Action type: $w")
                                )
                            }
                        )
                )
            }
        }


    /**
     * flatMap lets several sign-in requests run at once, so their results can interleave.
     * onErrorReturn sits inside the inner chain, so a failed request becomes a Failure result and
     * does not end the outer stream. startWith emits InFlight on subscription, before the
     * request's outcome.
     */
    private val goToSignInProcessor =
        ObservableTransformer<SignInAction.GoToSignInAction, SignInResult> { actions ->
            actions.flatMap { action ->
                apklisRepository.signIn(action.username, action.password)
                    .map { _ -> SignInResult.GoToSignInResult.Success as SignInResult.GoToSignInResult }
                    .toObservable()
                    .onErrorReturn { t -> SignInResult.GoToSignInResult.Failure(t) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(SignInResult.GoToSignInResult.InFlight)
            }
        }

    /**
     * Only the response token is carried forward. For a successful request the stream emits
     * InFlight and then Success(token); for a failed one it emits InFlight and then Failure.
     */
    private val goToForgotPasswordProcessor =
        ObservableTransformer<SignInAction.GoToForgotPassword, SignInResult> { actions ->
            actions.flatMap { action ->
                apklisRepository.forgotPassword(action.phoneNumber)
                    .toObservable()
                    .map { response ->
                        SignInResult.GoToForgotPasswordResult.Success(response.token) as SignInResult.GoToForgotPasswordResult
                    }
                    .onErrorReturn { t -> SignInResult.GoToForgotPasswordResult.Failure(t) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(SignInResult.GoToForgotPasswordResult.InFlight)
            }
        }

    /**
     * doOnSuccess runs on the IO thread before the map, so the account is stored before
     * Success(true) is emitted. If saving throws, that error becomes a Failure result.
     */
    private val goToRestorePasswordProcessor =
        ObservableTransformer<SignInAction.GoToRestorePassword, SignInResult> { actions ->
            actions.flatMap { action ->
                apklisRepository.restorePassword(action.token, action.smsCode, action.password)
                    .doOnSuccess { user ->
                        preferences.saveAccount(user)
                    }
                    .toObservable()
                    .map { SignInResult.GoToRestorePasswordResult.Success(true) as SignInResult.GoToRestorePasswordResult }
                    .onErrorReturn { t -> SignInResult.GoToRestorePasswordResult.Failure(t) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(SignInResult.GoToRestorePasswordResult.InFlight)
            }
        }

    /**
     * andThen subscribes to the no-argument signIn only after verify completes. If verification
     * fails, signIn is never called and the verification error becomes the Failure result.
     */
    private val goToSMSVerifyProcessor =
        ObservableTransformer<SignInAction.GoToActivateAccount, SignInResult> { actions ->
            actions.flatMap { action ->
                apklisRepository.verify(action.codeActivation)
                    .andThen(apklisRepository.signIn())
                    .toObservable()
                    .map { SignInResult.GoToActivateAccountSMSResult.Success as SignInResult.GoToActivateAccountSMSResult }
                    .onErrorReturn { t -> SignInResult.GoToActivateAccountSMSResult.Failure(t) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(SignInResult.GoToActivateAccountSMSResult.InFlight)
            }
        }
}
