/*
 * Turns profile screen intents into view states with an RxJava pipeline. Intents passed to
 * processIntents enter a shared subject, are filtered, mapped one-to-one to actions, handed to the
 * injected action processor, and the results are folded by the reducer into a ProfileViewState.
 * The pipeline is built and connected when the view model is constructed, and the newest state is
 * replayed to each new subscriber. Over the view model's life only one RefreshData intent is ever
 * acted on.
 */
package cu.uci.android.apklis.ui.fragment.account.profile

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.ProfileActionProcessorHolder
import cu.uci.android.apklis.utils.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class ProfileViewModel @Inject constructor(private val profileActionProcessorHolder: ProfileActionProcessorHolder
) : ViewModel(), MviViewModel<ProfileIntent, ProfileViewState> {

    /**
     * Single entry point shared by every stream passed to processIntents. Since the states
     * pipeline subscribes to it at construction, intents are not dropped for lack of a subscriber.
     */
    private val intentsSubject: PublishSubject<ProfileIntent> = PublishSubject.create()
    /**
     * Must stay below intentsSubject, because property initializers run in order and compose()
     * reads intentsSubject, which would still be null if this line came first.
     */
    private val statesObservable: Observable<ProfileViewState> = compose()


    /**
     * Each intent becomes exactly one action, and its payload fields are forwarded unchanged into
     * the matching action.
     */
    private fun actionFromIntent(intent: ProfileIntent): ProfileAction {

        Timber.d(intent.toString())
        // The when is used as an expression, so adding a ProfileIntent subtype will not compile
        // until it is mapped here.
        return when (intent) {

            is ProfileIntent.RefreshData -> ProfileAction.LoadUserData
            is ProfileIntent.GoToCloseSessionProfile -> ProfileAction.GoToCloseSession(intent.closeSession)
            is ProfileIntent.GoToLoadAvatarProfile -> ProfileAction.GoToLoadAvatarProfile(intent.pathAvatar)
            is ProfileIntent.GoToChangePasswordProfile -> ProfileAction.GoToChangePasswordProfile(intent.oldPassword!!, intent.newPassword!!)
            is ProfileIntent.GoToSaveProfile ->ProfileAction.GoToSaveProfile(intent.first_name, intent.last_name)
        }
    }

    /**
     * If the passed stream completes or errors, the subject does too, which ends the states stream
     * for good and ignores any stream passed later.
     */
    override fun processIntents(intents: Observable<ProfileIntent>) {
        intents.subscribe(intentsSubject)
    }

    /**
     * Returns the same shared stream on every call. A subscriber immediately receives the latest
     * state, which is idle until the first non-InFlight result arrives.
     */
    override fun states(): Observable<ProfileViewState> = statesObservable

    /**
     * Lets only the first RefreshData intent through; all other intents pass unchanged.
     */

    private val intentFilter: ObservableTransformer<ProfileIntent, ProfileIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge<ProfileIntent>(
                        shared.ofType(ProfileIntent.RefreshData::class.java).take(1),
                        shared.notOfType(ProfileIntent.RefreshData::class.java)
                )
            }
        }

    /**
     * The order matters. scan seeds with idle and folds each result into the previous state.
     * distinctUntilChanged then uses data class equality to drop unchanged states, such as those
     * produced by every InFlight result. replay(1) keeps the newest state, and autoConnect(0)
     * subscribes upstream at once instead of waiting for a subscriber.
     */
    private fun compose(): Observable<ProfileViewState> {
        return intentsSubject
                .compose(intentFilter)
                .map<ProfileAction>(this::actionFromIntent)
                .compose(profileActionProcessorHolder.actionProcessor)
                .scan(ProfileViewState.idle(), reducer)
                .distinctUntilChanged()
                .replay(1)
                .autoConnect(0)
    }

    companion object {

        /**
         * Each result family changes only the fields it lists and copy keeps the rest. Every
         * Success clears error, and InFlight returns the previous state untouched, so loading is
         * never shown. For example, after a password change Success sets isChangePassword to true,
         * an avatar Success sets isChangeAvatar to true and isChangePassword to false, and leaves
         * closeSession as it was.
         */
        private val reducer = BiFunction<ProfileViewState, ProfileResult, ProfileViewState>{ previousState, result ->


            when(result){
                is ProfileResult.LoadProfileResult -> when(result){

                    is ProfileResult.LoadProfileResult.Success ->   // New State
                        previousState.copy(
                            apiUser = result.apiUser,
                            error = null
                        )

                    is ProfileResult.LoadProfileResult.Failure ->     // New State
                    previousState.copy(
                        apiUser = null,
                        error = result.error
                    )

                    is ProfileResult.LoadProfileResult.InFlight -> previousState
                }

                is ProfileResult.GoToChangePasswordResult -> when(result){

                    is ProfileResult.GoToChangePasswordResult.Success -> // New State
                        previousState.copy(
                            isChangePassword = true,
                            isChangeAvatar = false,
                            pathAvatar = null,
                            closeSession = false,
                            error = null
                        )

                    is ProfileResult.GoToChangePasswordResult.Failure ->   // New State
                        previousState.copy(
                            error = result.error,
                            isChangePassword = false,
                            isChangeAvatar = false,
                            pathAvatar = null,
                            closeSession = false
                        )

                    is ProfileResult.GoToChangePasswordResult.InFlight -> previousState
                }

                is ProfileResult.GoToLoadAvatarProfileResult -> when(result){

                    is ProfileResult.GoToLoadAvatarProfileResult.Success ->   // New State
                        previousState.copy(
                            isChangeAvatar = true,
                            isChangePassword = false,
                            pathAvatar = result.pathAvatar,
                            error = null
                        )

                    is ProfileResult.GoToLoadAvatarProfileResult.Failure ->   // New State
                        previousState.copy(
                            pathAvatar = "",
                            error = result.error
                        )

                    is ProfileResult.GoToLoadAvatarProfileResult.InFlight -> previousState
                }

                is ProfileResult.GoToCloseSessionResult -> when(result){

                    is ProfileResult.GoToCloseSessionResult.Success ->   // New State
                        previousState.copy(
                            isChangeAvatar = false,
                            closeSession = true,
                            error = null
                        )

                    is ProfileResult.GoToCloseSessionResult.Failure ->     // New State
                        previousState.copy(
                            error = result.error,
                            closeSession = false,
                            isChangeAvatar = false
                        )

                    is ProfileResult.GoToCloseSessionResult.InFlight -> previousState
                }

                is ProfileResult.GoToSaveProfileResult -> when(result){

                    is ProfileResult.GoToSaveProfileResult.Success ->   // New State
                        previousState.copy(
                            apiUser = result.apiUser,
                            isChangeAvatar = false,
                            isChangePassword = false,
                            pathAvatar = null,
                            error = null
                        )

                    is ProfileResult.GoToSaveProfileResult.Failure ->     // New State
                        previousState.copy(
                            error = result.error,
                            isChangePassword = false,
                            isChangeAvatar = false,
                            pathAvatar = null,
                            closeSession = false
                        )

                    is ProfileResult.GoToSaveProfileResult.InFlight ->  previousState
                }
            }
        }
    }

}
