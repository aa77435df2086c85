/*
 * Turns home screen intents into a stream of view states through one reactive pipeline. Intents
 * pushed into a subject are filtered so only the first initial intent passes. They are then mapped
 * to actions, run through the injected action processor to get results, and folded by the reducer
 * into states, starting from idle. Equal consecutive states are dropped, the latest state is
 * replayed to each new subscriber, and the pipeline starts running at construction. processIntents
 * feeds the subject and states exposes the shared stream.
 */
package cu.uci.android.apklis.ui.fragment.home

import androidx.lifecycle.ViewModel
import cu.uci.android.apklis.model.SnapApp
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.SnapAppActionProcessorHolder
import cu.uci.android.apklis.rest.GroupType
import cu.uci.android.apklis.utils.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    val actionProcessorHolder: SnapAppActionProcessorHolder
) : ViewModel(), MviViewModel<HomeIntent, HomeViewState> {

    /**
     * Receives every intent from processIntents; it must be declared before statesObservable
     * because compose() reads it while the object is still being constructed.
     */
    private val intentsSubject: PublishSubject<HomeIntent> = PublishSubject.create()

    /**
     * Built once at construction, so all subscribers share one pipeline and one scanned state.
     */
    private val statesObservable: Observable<HomeViewState> = compose()

    companion object {
        // Pure function from the previous state and one result to the next state; every branch
        // copies the previous state, so fields a branch doesn't set, such as the app map on
        // failure, carry over.
        private val reducer = BiFunction { previousState: HomeViewState, result: SnapAppResult ->
            when (result) {
                is SnapAppResult.LoadSnapsAppResult -> when (result) {
                    is SnapAppResult.LoadSnapsAppResult.Success -> {
                        val previousApps = previousState.snapApp

                        // Copies the map instead of mutating it, so the previous state stays
                        // intact and distinctUntilChanged sees a new value. Each success adds or
                        // replaces one entry by id: with ids 3 and 7 held, a success for 7
                        // replaces that entry and one for 9 yields three entries.
                        val snapApps: HashMap<Int, SnapApp> = HashMap(previousApps)
                        // Builds the entry from the first element of the result pair plus the
                        // second; a null icon becomes an empty string.
                        val app = SnapApp(
                            result.apps.first.id,
                            result.apps.first,
                            result.apps.first.icon ?: "",
                            result.apps.first.title,
                            result.apps.second
                        )
                        snapApps[result.apps.first.id] = app
                        previousState.copy(
                            isLoading = false,
                            snapApp = snapApps,
                            error = null,
                            uiNotification = null)
                    }
                    is SnapAppResult.LoadSnapsAppResult.Failure -> previousState.copy(
                        isLoading = false,
                        error = result.error,
                        uiNotification = null
                    )
                    is SnapAppResult.LoadSnapsAppResult.InFlight -> previousState.copy(
                        isLoading = true,
                        uiNotification = null
                    )
                }
                is SnapAppResult.SaveFavoriteAppResult -> when (result) {
                    is SnapAppResult.SaveFavoriteAppResult.Success -> previousState.copy(
                        isLoading = false,
                        error = null,
                        uiNotification = HomeViewState.UiNotification.SAVE_FAVORITE_OK
                    )
                    is SnapAppResult.SaveFavoriteAppResult.Failure -> previousState.copy(
                        isLoading = false,
                        error = result.error,
                        uiNotification = null
                    )
                    is SnapAppResult.SaveFavoriteAppResult.InFlight -> previousState.copy(
                        isLoading = true,
                        error = null,
                        uiNotification = null
                    )
                }
            }
        }
    }

    /**
     * Chains the stages in order; scan emits the idle seed before any result and feeds each new
     * state back in as the next previousState.
     */
    private fun compose(): Observable<HomeViewState> {
        return intentsSubject
            .compose(intentFilter)
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            // Cache each state and pass it to the reducer to create a new state from
            // the previous cached one and the latest Result emitted from the action processor.
            // The Scan operator is used here for the caching.
            .scan(HomeViewState.idle(), reducer)
            // Skip states equal to the previous one.
            .distinctUntilChanged()
            // Emit the last one event of the stream on subscription
            .replay(1)
            // Create the stream on creation without waiting for anyone to subscribe
            .autoConnect(0)
    }

    /**
     * take only the first ever InitialIntent and all intents of other types
     */
    private val intentFilter: ObservableTransformer<HomeIntent, HomeIntent>
        get() = ObservableTransformer<HomeIntent, HomeIntent> { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(HomeIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(HomeIntent.InitialIntent::class.java)
                )
            }
        }

    /**
     * Maps each intent to one action; initial and refresh intents both request the same five
     * groups with forceUpdate set to true, and the refresh intent's own flag is not read.
     */
    private fun actionFromIntent(intent: HomeIntent): HomeAction {
        return when (intent) {
            is HomeIntent.InitialIntent -> {
                HomeAction.LoadListSnapApp(
                    forceUpdate = true,
                    filterType = HomeSectionFilter(
                        listOf(
                            GroupType.RECOMMENDED_APPLICATIONS,
                            GroupType.CUBAN_GAMES_APPLICATIONS,
                            GroupType.LATEST_UPDATES,
                            GroupType.FASHION_GAME_APPLICATIONS,
                            GroupType.RECENT_RELEASES
                        )
                    )
                )
            }
            is HomeIntent.SaveFavoriteIntent -> {
                // Passes the favorite id list through unchanged.
                HomeAction.SaveListFavoriteApp(intent.appList)
            }
            is HomeIntent.RefreshIntent -> {
                HomeAction.LoadListSnapApp(
                    forceUpdate = true,
                    filterType = HomeSectionFilter(
                        listOf(
                            GroupType.RECOMMENDED_APPLICATIONS,
                            GroupType.CUBAN_GAMES_APPLICATIONS,
                            GroupType.LATEST_UPDATES,
                            GroupType.FASHION_GAME_APPLICATIONS,
                            GroupType.RECENT_RELEASES
                        )
                    )
                )
            }
        }
    }

    /**
     * Subscribes the caller's stream to the subject; a completion or error from that stream also
     * terminates the subject, after which later intents are dropped.
     */
    override fun processIntents(intents: Observable<HomeIntent>) {
        intents.subscribe(intentsSubject)
    }

    /**
     * Returns the same shared stream on each call; a new subscriber first receives the latest
     * state, which is idle if no result has arrived yet.
     */
    override fun states(): Observable<HomeViewState> {
        return statesObservable
    }
}
