/*
 * Turns settings intents from the view into view states through an MVI pipeline. Intents passed to
 * processIntents go into a shared subject. They are filtered so that only the first InitialIntent
 * survives, then mapped to actions and handed to the injected action processor. The reducer folds
 * the processor's results into SettingsViewState. The state stream is built once at construction,
 * connected immediately and replayed, so states() hands every caller the same stream, starting
 * from the latest state.
 */
package cu.uci.android.apklis.ui.fragment.settings

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.SettingsActionProcessorHolder
import cu.uci.android.apklis.utils.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
        val actionProcessorHolder: SettingsActionProcessorHolder)
    : ViewModel(), MviViewModel<SettingsIntent, SettingsViewState> {

    /**
     * All intent streams feed this subject. The pipeline subscribes to it during construction, so
     * intents arriving before any view observes states() still reach the reducer.
     */
    private val intentsSubject: PublishSubject<SettingsIntent> = PublishSubject.create()
    /**
     * This must stay declared after intentsSubject, because property initializers run in order and
     * compose() reads the subject.
     */
    private val statesObservable: Observable<SettingsViewState> = compose()

    companion object {
        // Each result produces the next state. Success replaces the settings, or one field of
        // them, and clears error. Failure keeps the settings and stores the error. InFlight leaves
        // the previous state as it was. Single-field copies go through ?., so a
        // SetUpdateResult.Success that arrives while settings is still null, as in idle(), changes
        // nothing but clearing error.
        private val reducer =
                BiFunction { previousState: SettingsViewState, result: SettingsResult ->
                    var state: SettingsViewState = previousState
                    when (result) {
                        is SettingsResult.LoadSettingResult -> when (result) {
                            is SettingsResult.LoadSettingResult.Success -> {
                                // The whole settings object is replaced here, which gives the
                                // later single-field copies something to modify.
                                state = previousState.copy(
                                        settings = result.settings,
                                        error = null)
                            }
                            is SettingsResult.LoadSettingResult.Failure -> {
                                // Settings from an earlier load are kept, so the view can still
                                // show the old values beside the error.
                                state = previousState.copy(
                                        error = result.error)
                            }
                            is SettingsResult.LoadSettingResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetChangePathResult -> when (result) {
                            is SettingsResult.SetChangePathResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(path = result.changePath),
                                        error = null)
                            }
                            is SettingsResult.SetChangePathResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetChangePathResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetUpdateResult -> when (result) {
                            is SettingsResult.SetUpdateResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(autoUpdates = result.setUpdate),
                                        error = null)
                            }
                            is SettingsResult.SetUpdateResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetUpdateResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetDeleteAffterInstallResult -> when (result) {
                            is SettingsResult.SetDeleteAffterInstallResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(deleteAfterInstall = result.setDeleteAffterInstall),
                                        error = null)
                            }
                            is SettingsResult.SetDeleteAffterInstallResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetDeleteAffterInstallResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetAutoInstallResult -> when (result) {
                            is SettingsResult.SetAutoInstallResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(autoInstall = result.setAutoInstal),
                                        error = null)
                            }
                            is SettingsResult.SetAutoInstallResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetAutoInstallResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetDownloadOnlyResult -> when (result) {
                            is SettingsResult.SetDownloadOnlyResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(onlyApp = result.setDownloadOnly),
                                        error = null)
                            }
                            is SettingsResult.SetDownloadOnlyResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetDownloadOnlyResult.InFlight -> {

                            }
                        }
                        is SettingsResult.SetIgnoreVersionResult -> when (result) {
                            is SettingsResult.SetIgnoreVersionResult.Success -> {
                                state = previousState.copy(
                                        settings = previousState.settings?.copy(ignoreAndroidVersion = result.setIgnoreVersion),
                                        error = null)
                            }
                            is SettingsResult.SetIgnoreVersionResult.Failure -> {
                                state = previousState.copy(error = result.error)
                            }
                            is SettingsResult.SetIgnoreVersionResult.InFlight -> {

                            }
                        }
                    }
                    // In-flight results return previousState itself, which distinctUntilChanged
                    // then drops as an equal state.
                    return@BiFunction state
                }
    }

    // Lets only the first InitialIntent through; all other intents pass unchanged.
    private fun getIntentFilter(): ObservableTransformer<SettingsIntent, SettingsIntent> {
        // publish shares one upstream subscription between both branches, so each intent is seen
        // once rather than subscribed twice. A repeated InitialIntent, such as one sent after the
        // view re-attaches, is discarded so the settings are not reloaded.
        return ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge<SettingsIntent>(
                        shared.ofType<SettingsIntent.InitialIntent>(SettingsIntent.InitialIntent::class.java).take(1),
                        shared.notOfType<SettingsIntent, SettingsIntent.InitialIntent>(SettingsIntent.InitialIntent::class.java)
                )
            }
        }
    }

    /**
     * scan seeds the stream with idle() and emits it first, so there is always at least one state.
     * replay(1) keeps only the latest state for late subscribers. autoConnect(0) connects at once
     * instead of waiting for a first subscriber.
     */
    private fun compose(): Observable<SettingsViewState> {
        return intentsSubject
                .compose(getIntentFilter())
                .map { this.actionFromIntent(it) }
                .compose<SettingsResult>(actionProcessorHolder.actionProcessor)
                .scan(SettingsViewState.idle(), reducer)
                .distinctUntilChanged()
                .replay(1)
                .autoConnect(0)
    }

    /**
     * Each intent type maps to one action object. Any data an intent carries is not passed on in
     * the action.
     */
    private fun actionFromIntent(intent: SettingsIntent): SettingsAction {
        return when (intent) {
            is SettingsIntent.InitialIntent -> SettingsAction.LoadPathAction
            is SettingsIntent.SetChangePathDir -> SettingsAction.SetPathDirAction
            is SettingsIntent.SetUpdatesIntent -> SettingsAction.SetUpdateAction
            is SettingsIntent.SetDeleteAffterInstallIntent -> SettingsAction.SetDeleteAffterInstallAction
            is SettingsIntent.SetAutoInstallIntent -> SettingsAction.SetAutoInstallAction
            is SettingsIntent.SetDonwloadOnlyIntent -> SettingsAction.SetDonwnloadOnlyAction
            is SettingsIntent.SetIgnoreversionIntent -> SettingsAction.SetIgnoreversionAction
        }
    }

    /**
     * Each call subscribes another stream to the same subject. If that stream completes or errors,
     * the subject terminates too, and later intents are ignored.
     */
    override fun processIntents(intents: Observable<SettingsIntent>) {
        intents.subscribe(intentsSubject)
    }

    /**
     * The same replayed stream is returned on every call, so each new subscriber first receives
     * the current state.
     */
    override fun states(): Observable<SettingsViewState> {
        return statesObservable
    }
}
