/*
 * Turns the update screen's intents into a stream of view states and starts installs of finished
 * downloads. Intents pushed into intentsSubject are filtered so that only the first initial intent
 * passes. They are then mapped to actions, run through the injected action processor, and folded
 * by the companion reducer, starting from the idle state. Each folded state is rewritten so
 * successful downloads show as installing, and each newly finished download schedules one
 * background task that installs it when auto-install is on. The stream connects as soon as the
 * view model is built and replays its latest state to each new subscriber.
 */
package cu.uci.android.apklis.ui.fragment.update

import android.content.Context

import androidx.lifecycle.ViewModel

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.UpdateAppActionProcessorHolder
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.utils.notOfType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

class UpdateViewModel @Inject constructor(
        val context: Context,
        val actionProcessorHolder: UpdateAppActionProcessorHolder,
        val preferences: Preferences
) : ViewModel(), MviViewModel<UpdateIntent, UpdateAppViewState> {

    private val intentsSubject: PublishSubject<UpdateIntent> = PublishSubject.create()
    /** The downloads of the last state, whose finished ones were handed to the installer. */
    private var installed: Map<Application, FileDownload> = emptyMap()
    /**
     * This is built in the initializer, so it must stay below intentsSubject; if it were declared
     * above, compose() would read a subject that is not yet assigned.
     */
    private val statesObservable: Observable<UpdateAppViewState> = compose()

    private fun compose(): Observable<UpdateAppViewState> {
        // replay(1).autoConnect(0) subscribes upstream at once, so intents are processed even
        // before the view subscribes, and a late subscriber still gets the last state.
        return intentsSubject
                .compose(intentFilter)
                .map { this.actionFromIntent(it) }
                .compose(actionProcessorHolder.actionProcessor)
                .scan(UpdateAppViewState.idle(), reducer)
                .distinctUntilChanged()
                .map { state ->
                    val autoInstall = preferences.autoInstall

                    // The copy leaves the state held by scan with STATUS_SUCCESSFUL. The reducer
                    // builds the next state from that unmodified state, and the identity check
                    // below compares against it.
                    val map = HashMap(state.downloadingApps)

                    // Example: state N maps app A to download D1, which has succeeded, so an
                    // install is scheduled. State N+1 comes from a progress update for app B and
                    // still maps A to the same D1 instance, so A is skipped. A new success object
                    // D2 for A would be installed again.
                    state.downloadingApps.toMap()
                            .filter { it.value.state == FileDownload.State.STATUS_SUCCESSFUL }
                            .forEach { (app, info) ->
                                map[app] = info.copy(state = FileDownload.State.STATE_INSTALLING)
                                // Later states still carry the finished download: install it once.
                                if (installed[app] === info) return@forEach

                                // Install on a new thread when auto-install is enabled.
                                Schedulers.newThread()
                                        .scheduleDirect {
                                            Timber.w("scheduleDirect")
                                            // autoInstall was read when this state was mapped, not
                                            // when the task runs.
                                            if (autoInstall) {
                                                PackageManagerHelper.installAppByUri(context, info.file, preferences)
                                            }
                                        }
                            }

                    // The reducer copies maps with HashMap(previous), so entries it did not touch
                    // keep the same FileDownload instance, which is what the === check relies on.
                    installed = state.downloadingApps
                    state.copy(
                            downloadingApps = map
                    )
                }
                .replay(1)
                .autoConnect(0)
    }

    /**
     * Initial and refresh intents both request the same list load, and the other intents pass
     * their app to the matching action. There is no else branch, so any new UpdateIntent subtype
     * must be added here.
     */
    private fun actionFromIntent(intent: UpdateIntent): UpdateAction {
        return when (intent) {
            is UpdateIntent.InitialIntent -> return UpdateAction.LoadListUpdateApp(true)
            is UpdateIntent.RefreshIntent -> return UpdateAction.LoadListUpdateApp(true)
            is UpdateIntent.DownloadAppIntent -> return UpdateAction.DownloadApp(intent.app)
            is UpdateIntent.CancelDownloadAppIntent -> return UpdateAction.CancelDownloadApp(intent.app)
            is UpdateIntent.CheckDownloadAppIntent -> return UpdateAction.CheckDownloadApp(intent.app)
            is UpdateIntent.CheckForAppInstallationIntent -> return UpdateAction.CheckForAppInstallationAction(intent.app)
        }
    }

    /**
     * provides us a way of receiving the view's intents.
     */
    override fun processIntents(intents: Observable<UpdateIntent>) {
        // The subject subscribes as an Observer, so a completion or error from intents is passed
        // on, and after that the subject takes no further intents.
        intents.subscribe(intentsSubject)
    }

    /**
     * the view uses this [Observable] to get updated with the [UpdateAppViewState].
     */
    override fun states(): Observable<UpdateAppViewState> {
        // Each call returns the same shared stream, so subscribing does not restart the pipeline.
        return statesObservable
    }

    /**
     * publish shares one subscription between both branches. Only the first InitialIntent ever
     * passes, so a view that sends it again on re-subscription does not reload the list, while the
     * other intent types pass through notOfType.
     */
    private val intentFilter: ObservableTransformer<UpdateIntent, UpdateIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                        shared.ofType(UpdateIntent.InitialIntent::class.java).take(1),
                        shared.notOfType(UpdateIntent.InitialIntent::class.java)
                )
            }
        }

    companion object {

        /**
         * Each branch returns previousState itself or a copy of it, and download maps are copied
         * before they are written. An earlier state, and the installed map that points at it, is
         * therefore not modified.
         */
        private val reducer =
                BiFunction { previousState: UpdateAppViewState, result: UpdateResult ->
                    when (result) {
                        is UpdateResult.LoadAppToUpdateResult -> {
                            // Every load result, even in flight, empties downloadingApps, which
                            // drops all download entries.
                            when (result) {
                                is UpdateResult.LoadAppToUpdateResult.Success -> {
                                    return@BiFunction previousState.copy(
                                            isLoading = false,
                                            downloadingApps = hashMapOf(),
                                            apps = result.apps,
                                            loadError = null, checkStatusError = null
                                    )
                                }
                                is UpdateResult.LoadAppToUpdateResult.Failure -> {
                                    // The apps from the previous state are kept, and only the
                                    // error and the flags change.
                                    return@BiFunction previousState.copy(
                                            isLoading = false,
                                            downloadingApps = hashMapOf(),
                                            loadError = null, checkStatusError = result.error
                                    )
                                }
                                is UpdateResult.LoadAppToUpdateResult.InFlight -> {
                                    return@BiFunction previousState.copy(
                                            isLoading = true,
                                            downloadingApps = hashMapOf(),
                                            loadError = null
                                    )
                                }
                            }
                        }
                        is UpdateResult.DownloadAppResult -> {
                            // InFlight returns the identical state, which distinctUntilChanged
                            // then drops, so nothing is emitted.
                            when (result) {
                                is UpdateResult.DownloadAppResult.InFlight -> return@BiFunction previousState
                                is UpdateResult.DownloadAppResult.Success -> {
                                    // Entries are keyed by Application, so each update replaces
                                    // the previous progress entry for the same app.
                                    val downloadingApps = HashMap(previousState.downloadingApps)
                                    downloadingApps[result.app] = result.file
                                    return@BiFunction previousState.copy(
                                            downloadingApps = downloadingApps
                                    )
                                }
                                is UpdateResult.DownloadAppResult.Progress -> {
                                    val downloadingApps = HashMap(previousState.downloadingApps)
                                    downloadingApps[result.app] = result.file
                                    return@BiFunction previousState.copy(
                                            downloadingApps = downloadingApps
                                    )
                                }

                                is UpdateResult.DownloadAppResult.Failure -> {
                                    // The failure carries only a package name, so every entry
                                    // whose app has that package_name is marked failed. If no
                                    // entry matches, the map contents stay as they were.
                                    val downloadingApps = HashMap(previousState.downloadingApps)
                                    // This loops over a snapshot list while writing into the map
                                    // copy.
                                    for ((app, download) in downloadingApps.toList()) {
                                        if (app.package_name == result.packageName) {
                                            downloadingApps[app] = download.copy(
                                                    state = FileDownload.State.STATUS_FAILED
                                            )
                                        }
                                    }
                                    return@BiFunction previousState.copy(
                                            downloadingApps = downloadingApps
                                    )
                                }
                            }
                        }
                        is UpdateResult.CheckForInstallationResult -> {
                            when (result) {
                                is UpdateResult.CheckForInstallationResult.Success -> {
                                    // Only a true result sets INSTALLED. A false result keeps the
                                    // previous status, and the error is cleared in both cases.
                                    return@BiFunction previousState.copy(
                                            checkStatusApp = if (result.result) AppStatus.INSTALLED else previousState.checkStatusApp,
                                            checkStatusError = null
                                    )
                                }
                                is UpdateResult.CheckForInstallationResult.Failure -> {
                                    // The installation status is left as it was, and only the
                                    // error is recorded.
                                    return@BiFunction previousState.copy(
                                            checkStatusError = result.error
                                    )
                                }
                            }
                        }
                    }
                }
    }
}
