/*
 * Turns sign-up screen actions into a stream of sign-up results. One action stream is shared and
 * split by type. Register actions call the repository's signUp. SMS verification actions call
 * verify and then signIn. Each request first emits InFlight and then ends in Success or Failure.
 * Repository work runs on the io scheduler, and results are delivered on the Android main thread.
 * Any other action type makes the merged result stream fail with an IllegalArgumentException.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpAction
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * actionProcessor uses publish so the upstream actions are subscribed only once and shared by all
 * three branches. The branches use flatMap, so a new action does not cancel a request that is
 * still running, and results from overlapping requests can interleave. Repository errors become
 * Failure results, which keeps the stream alive. An unknown action ends the whole stream with an
 * error. Each map casts to the sealed parent type, so onErrorReturn and startWith can emit sibling
 * subtypes. With andThen, signIn is subscribed only after verify completes, and a failed verify
 * skips it.
 */
class SignUpActionProcessorHolder @Inject constructor(
        private val apklisRepository: ApklisRepository
) {

    //Process GoTo Register actions
    private val goToRegisterProcessor =
            ObservableTransformer<SignUpAction.GoToRegisterAction, SignUpResult> { actions ->
                actions.flatMap { action ->

                    apklisRepository.signUp(username = action.username,
                            firstName = action.firstName,
                            lastName = action.lastName,
                            phoneNumber = action.phoneNumber,
                            password = action.password)
                            .toObservable()
                            .map { SignUpResult.GoToRegisterResult.Success(it) as SignUpResult.GoToRegisterResult }
                            .onErrorReturn { SignUpResult.GoToRegisterResult.Failure(it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .startWith(SignUpResult.GoToRegisterResult.InFlight)

                }
            }

    //Process GoTo SMS verify actions: verify the code, then sign in
    private val goToSMSVerifyProcessor =
            ObservableTransformer<SignUpAction.GoToSMSVerify, SignUpResult> { actions ->
                actions.flatMap { action ->
                    apklisRepository.verify(code = action.codeActivation)
                            .andThen(apklisRepository.signIn())
                            .toObservable()
                            .map { SignUpResult.GoToSMSVerifyResult.Success as SignUpResult.GoToSMSVerifyResult }
                            .onErrorReturn { SignUpResult.GoToSMSVerifyResult.Failure(it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .startWith(SignUpResult.GoToSMSVerifyResult.InFlight)
                }
            }

    //Mapper Actions to Results
    internal var actionProcessor =
            ObservableTransformer<SignUpAction, SignUpResult> { actions ->
                actions.publish { sharedActions ->
                    Observable.merge(
                            sharedActions.ofType(SignUpAction.GoToRegisterAction::class.java).compose(goToRegisterProcessor),
                            sharedActions.ofType(SignUpAction.GoToSMSVerify::class.java).compose(goToSMSVerifyProcessor))
                            .mergeWith(
                                    // Error for not implemented actions
                                    sharedActions.filter { v ->
                                        v !is SignUpAction.GoToRegisterAction
                                                && v !is SignUpAction.GoToSMSVerify
                                    }
                                            .flatMap { w ->
                                                Observable.error<SignUpResult>(
                                                        IllegalArgumentException("Unknown Action type: $w"))
                                            }
                            )
                }
            }

}
