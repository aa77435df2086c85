/*
 * Turns main-screen intents into a shared stream of view states. Intents pass a filter, map to
 * actions and run through the action processor into results, which the reducer folds starting from
 * the idle state. The state stream is built and connected when the view model is created. It
 * therefore outlives view subscriptions and replays the latest state to each new subscriber.
 */
package cu.uci.android.apklis.ui.fragment.main

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.MainContainerActionProcessorHolder
import cu.uci.android.apklis.utils.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MainContainerViewModel @Inject
constructor(val actionProcessorHolder: MainContainerActionProcessorHolder) : ViewModel(),
    MviViewModel<MainContainerIntent, MainContainerViewState> {

    // Must stay declared before statesObservable, whose initializer reads it through compose(). If
    // the two were swapped, compose would see null.
    private val intentsSubject: PublishSubject<MainContainerIntent> = PublishSubject.create()
    private val statesObservable: Observable<MainContainerViewState> = compose()

    // Lets only the first InitialIntent through, so a view that resubscribes and sends it again
    // does not reload the collections. Intents of other types go through the notOfType branch.
    private val intentFilter: ObservableTransformer<MainContainerIntent, MainContainerIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(MainContainerIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(MainContainerIntent.InitialIntent::class.java)
                )
            }
        }

    private fun compose(): Observable<MainContainerViewState> {
        return intentsSubject
            .compose(intentFilter)
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(MainContainerViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    private fun actionFromIntent(intent: MainContainerIntent): MainContainerAction {
        return when (intent) {
            is MainContainerIntent.InitialIntent -> MainContainerAction.LoadListCollection
            is MainContainerIntent.RefreshIntent -> MainContainerAction.LoadUserData
            is MainContainerIntent.SuggestAps -> MainContainerAction.SuggestApps(
                intent.description,
                intent.category, intent.name
            )
        }
    }

    override fun processIntents(intents: Observable<MainContainerIntent>) {
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<MainContainerViewState> = statesObservable

    companion object {
        private val reducer = MainContainerStateReducer
    }
}
