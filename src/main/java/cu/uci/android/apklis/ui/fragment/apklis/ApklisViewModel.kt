/*
 * Turns Apklis screen intents into a stream of view states. Intents from processIntents enter a
 * subject, lose any repeated InitialIntent, become actions, run through the injected action
 * processor and are folded by the reducer, starting from the idle state. The state stream is
 * replayed and connected at once, so it lives with the ViewModel.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import androidx.lifecycle.ViewModel

import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.ApklisActionProcessorHolder
import cu.uci.android.apklis.ui.fragment.apklis.ApklisResult.InstallApklisResult
import cu.uci.android.apklis.ui.fragment.apklis.ApklisResult.LoadApklisResult
import cu.uci.android.apklis.utils.notOfType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ApklisViewModel @Inject constructor(
    val actionProcessorHolder: ApklisActionProcessorHolder
) : ViewModel(), MviViewModel<ApklisIntent, ApklisViewState> {

    /**
     * Must be declared before statesObservable, because compose reads it during construction;
     * swapping the two would build the stream over a null subject.
     */
    private val intentsSubject = PublishSubject.create<ApklisIntent>()
    private val statesObservable = compose()

    /**
     * Shares the intent stream once and lets only the first InitialIntent through, so a repeated
     * InitialIntent triggers no second load, while every other intent passes unchanged.
     */
    private val intentFilter: ObservableTransformer<ApklisIntent, ApklisIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(ApklisIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(ApklisIntent.InitialIntent::class.java)
                )
            }
        }

    private fun compose(): Observable<ApklisViewState> {
        return intentsSubject
            .compose(intentFilter)
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(ApklisViewState.idle(), reducer)
            .distinctUntilChanged()
            // Emit the last one event of the stream on subscription
            // Useful when a View rebinds to the ViewModel after rotation.
            .replay(1)
            // Create the stream on creation without waiting for anyone to subscribe
            // This allows the stream to stay alive even when the UI disconnects and
            // match the stream's lifecycle to the ViewModel's one.
            .autoConnect(0)
    }

    /**
     * Each call subscribes another source to the same subject, so intents from several bindings
     * merge into one state stream.
     */
    override fun processIntents(intents: Observable<ApklisIntent>) {
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<ApklisViewState> = statesObservable

    /**
     * Initial and refresh intents both become a list load with the flag true; install and delete
     * pass their Xapklis through.
     */
    private fun actionFromIntent(intent: ApklisIntent): ApklisAction {
        return when (intent) {
            is ApklisIntent.InitialIntent -> ApklisAction.LoadListApklis(true)
            is ApklisIntent.RefreshIntent -> ApklisAction.LoadListApklis(true)
            is ApklisIntent.InstallXapklis -> ApklisAction.InstallXapklis(intent.xapklis)
            is ApklisIntent.DeleteXapklis -> ApklisAction.DeleteXapklis(intent.xapklis)
        }
    }

    companion object {
        /**
         * Builds each state from the previous one: a load success replaces the list and clears the
         * error, while a failure keeps the old list.
         */
        private val reducer =
            BiFunction { previousState: ApklisViewState, result: ApklisResult ->
                when (result) {
                    is LoadApklisResult -> when (result) {
                        is LoadApklisResult.Success ->
                            previousState.copy(
                                isLoading = false,
                                apklis = result.apps,
                                error = null
                            )
                        is LoadApklisResult.Failure ->
                            previousState.copy(isLoading = false, error = result.error)
                        is LoadApklisResult.InFlight ->
                            previousState.copy(isLoading = true)
                    }
                    is InstallApklisResult -> when (result) {
                        is InstallApklisResult.Success -> {
                            // Copies the map instead of editing it, so the previous state stays
                            // intact and distinctUntilChanged sees a change; installing {a} plus
                            // Success for a gives {}.
                            val installing = HashMap(previousState.installing)
                            installing.remove(result.app.package_name)

                            previousState.copy(installing = installing)
                        }
                        is InstallApklisResult.Installing -> {
                            // Keyed by package name, so a repeated Installing for one package
                            // keeps a single entry.
                            val installing = HashMap(previousState.installing)
                            installing[result.app.package_name] = result.app

                            previousState.copy(installing = installing)
                        }
                        is InstallApklisResult.Failure ->
                            previousState.copy(isLoading = false, error = result.error)
                        is InstallApklisResult.InFlight ->
                            previousState.copy(isLoading = true)
                    }
                    else -> previousState
                }
            }
    }
}
