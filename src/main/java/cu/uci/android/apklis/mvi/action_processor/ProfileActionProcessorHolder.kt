/*
 * Turns a stream of profile-screen actions into a stream of profile results. Each action type goes
 * to its own transformer, which calls the repository on the io scheduler. That transformer emits
 * an InFlight result first, then Success or Failure on the main thread. publish shares one
 * upstream subscription among all the ofType branches, so each action reaches only the branch for
 * its type. Repository errors become Failure results and do not end the stream; only an action of
 * an unhandled type ends it with an error.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction.GoToChangePasswordProfile
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction.GoToCloseSession
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction.GoToLoadAvatarProfile
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction.GoToSaveProfile
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileAction.LoadUserData
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

/**
 * Both dependencies are injected; preferences is used only when a profile save succeeds.
 */
class ProfileActionProcessorHolder @Inject constructor(val apklisRepository: ApklisRepository, val preferences: Preferences) {
    /**
     * The filter must list the same five types as the ofType branches. A new action type needs a
     * branch here and an exclusion in the filter. Otherwise it reaches the
     * IllegalArgumentException, which ends the merged stream, and no later action is processed.
     */
    internal var actionProcessor =
        ObservableTransformer<ProfileAction, ProfileResult> { actions ->
            actions.publish { shared ->
                Observable.merge(
                    listOf(
                        shared.ofType(GoToCloseSession::class.java)
                            .compose(goToCloseSessionProcessor),
                        shared.ofType(GoToChangePasswordProfile::class.java)
                            .compose(goToChangePasswordProcessor),
                        shared.ofType(GoToLoadAvatarProfile::class.java)
                            .compose(goToLoadAvatarProcessor),
                        shared.ofType(LoadUserData::class.java)
                            .compose(goToLoadProfileProcessor),
                        shared.ofType(GoToSaveProfile::class.java)
                            .compose(goToSaveProfileProcessor)
                    )
                )
                    .mergeWith(
                        // Error for not implemented actions
                        shared.filter { v ->
                            v !is GoToCloseSession &&
                                    v !is GoToChangePasswordProfile &&
                                    v !is GoToSaveProfile &&
                                    v !is GoToLoadAvatarProfile&&
                                    v!is LoadUserData
                        }.flatMap { w ->
                            Observable.error<ProfileResult>(
                                IllegalArgumentException("Unknown Action type: $w")
                            )
                        }
                    ) }
        }

    /**
     * flatMap starts a new request for every action without cancelling earlier ones. Two quick
     * actions therefore run two requests whose results may interleave. The other processors do the
     * same.
     */
    private val goToCloseSessionProcessor =
        ObservableTransformer<GoToCloseSession, ProfileResult> { actions ->
            actions.flatMap {
                // cast widens Success to the parent result type so that onErrorReturn may return
                // Failure. map runs on the io thread because it sits before observeOn. startWith
                // is placed after observeOn, so InFlight is emitted at once on the subscribing
                // thread, before any request result.
                apklisRepository.closeSession()
                    .map { ProfileResult.GoToCloseSessionResult.Success }
                    .cast(ProfileResult.GoToCloseSessionResult::class.java)
                    .onErrorReturn { ProfileResult.GoToCloseSessionResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ProfileResult.GoToCloseSessionResult.InFlight)

            }
        }

    /**
     * Typed to the narrower avatar result; that is still a ProfileResult, so merge accepts it
     * beside the wider processors.
     */
    private val goToLoadAvatarProcessor =
        ObservableTransformer<GoToLoadAvatarProfile, ProfileResult.GoToLoadAvatarProfileResult> { actions ->
            actions.flatMap {
                // The avatar path from the action is wrapped in a File, and the upload call is
                // converted with toObservable.
                apklisRepository.uploadImage(File(it.pathAvatar)).toObservable()
                    .map { ProfileResult.GoToLoadAvatarProfileResult.Success("") }
                    .cast(ProfileResult.GoToLoadAvatarProfileResult::class.java)
                    .onErrorReturn { ProfileResult.GoToLoadAvatarProfileResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ProfileResult.GoToLoadAvatarProfileResult.InFlight)

            }
        }

    /**
     * The old and new passwords go straight to the repository; no check is made on them here.
     */
    private val goToChangePasswordProcessor =
        ObservableTransformer<GoToChangePasswordProfile, ProfileResult> { actions ->
            actions.flatMap {
                // Any successful emission yields Success(true); an error yields Failure carrying
                // the throwable.
                apklisRepository.changePassword(it.oldPassword, it.newPassword).toObservable()
                    .map { ProfileResult.GoToChangePasswordResult.Success(true) }
                    .cast(ProfileResult.GoToChangePasswordResult::class.java)
                    .onErrorReturn { ProfileResult.GoToChangePasswordResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ProfileResult.GoToChangePasswordResult.InFlight)

            }
        }

    /**
     * Loading emits the fetched user but does not write it to preferences, unlike saving.
     */
    private val goToLoadProfileProcessor =
        ObservableTransformer<LoadUserData, ProfileResult.LoadProfileResult> { actions ->
            actions.flatMap {
                // Each user that getUser emits becomes its own Success result.
                apklisRepository.getUser()
                    .map { ProfileResult.LoadProfileResult.Success(it) }
                    .cast(ProfileResult.LoadProfileResult::class.java)
                    .onErrorReturn {
                        ProfileResult.LoadProfileResult.Failure(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ProfileResult.LoadProfileResult.InFlight)

            }
        }

    /**
     * Saving sends only the first and last names from the action.
     */
    private val goToSaveProfileProcessor =
        ObservableTransformer<GoToSaveProfile, ProfileResult> { actions ->
            actions.flatMap {
                // The user returned by the server is what gets stored and emitted, not the names
                // from the action.
                apklisRepository.saveProfile(it.first_name, it.last_name).toObservable()
                    .map { apiUser ->
                        preferences.saveAccount(apiUser)
                        // saveAccount runs inside map, on the io thread. If it throws,
                        // onErrorReturn reports Failure even though the server call succeeded.
                        ProfileResult.GoToSaveProfileResult.Success(apiUser) }
                    .cast(ProfileResult.GoToSaveProfileResult::class.java)
                    .onErrorReturn {
                        // After Failure is emitted the inner stream completes, so the outer action
                        // stream stays open.
                        ProfileResult.GoToSaveProfileResult.Failure(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ProfileResult.GoToSaveProfileResult.InFlight)

            }
        }

}
