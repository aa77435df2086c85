/*
 * Turns a stream of list-screen intents into a stream of view states. Intents passed to
 * processIntents enter a subject and are filtered so only the first InitialIntent survives. They
 * are then mapped to actions, run through the injected action processor, and folded by the reducer
 * into states that start from idle. The latest state is replayed to each new subscriber of
 * states().
 */
package cu.uci.android.apklis.ui.fragment.app.list

import androidx.lifecycle.ViewModel

import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.ListAppActionProcessorHolder
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsResult.LoadListAppResult
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsResult.SaveFavoriteAppResult
import cu.uci.android.apklis.utils.notOfType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * Implementación del ViewModel ListApps para el
 * MVI = Model View Intent
 */
class ListAppsViewModel @Inject constructor(
    val actionProcessorHolder: ListAppActionProcessorHolder
) : ViewModel(), MviViewModel<ListAppsIntent, ListAppsViewState> {

    /**
     * Shared entry point for every processIntents call; it must be declared above statesObservable
     * because compose() reads it during construction.
     */
    private val intentsSubject: PublishSubject<ListAppsIntent> = PublishSubject.create()
    /**
     * Built once at construction, so the pipeline and the state it has reached live as long as the
     * ViewModel rather than the view.
     */
    private val statesObservable: Observable<ListAppsViewState> = compose()

    /**
     * Lets only the first InitialIntent through, so a view that reattaches and sends its initial
     * intent again does not start another load; every other intent passes unchanged. publish gives
     * both branches one shared upstream subscription.
     */
    private val intentFilter: ObservableTransformer<ListAppsIntent, ListAppsIntent>
        get() = ObservableTransformer { intents ->
            intents.publish<ListAppsIntent> { shared ->
                Observable.merge<ListAppsIntent>(
                    shared.ofType(ListAppsIntent.InitialIntent::class.java)
                        .take(1),
                    shared.notOfType(ListAppsIntent.InitialIntent::class.java)
                )
            }
        }

    override fun processIntents(intents: Observable<ListAppsIntent>) {
        // Each call adds another source to the subject, and its intents flow into the one pipeline
        // built in compose().
        intents.subscribe(intentsSubject)

    }

    override fun states(): Observable<ListAppsViewState> = statesObservable

    /**
     * replay(1) hands the current state to a view that subscribes late, and autoConnect(0) starts
     * the chain at once with no subscriber. distinctUntilChanged drops a state equal to the
     * previous one by data-class equality.
     */
    private fun compose(): Observable<ListAppsViewState> {
        return intentsSubject
            .compose(intentFilter)
            .map { this.actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(ListAppsViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    private fun actionFromIntent(intent: ListAppsIntent): ListAppsAction {
        return when (intent) {
            is ListAppsIntent.InitialIntent -> {
                // An initial load always forces an update, while a refresh carries the intent's
                // own flag.
                ListAppsAction.LoadListApps(true, intent.filters)
            }
            is ListAppsIntent.RefreshIntent -> {
                ListAppsAction.LoadListApps(intent.forceUpdate, intent.filters)
            }
            is ListAppsIntent.SaveFavoriteIntent -> {
                ListAppsAction.SaveListFavoriteApp(intent.appList)
            }
        }
    }

    companion object {
        /**
         * Each result copies the previous state, so fields a case does not name are kept: a load
         * failure leaves the apps loaded earlier in place, and a load in flight keeps any earlier
         * error and notification.
         */
        private val reducer =
            BiFunction { previousState: ListAppsViewState, result: ListAppsResult ->
                when (result) {
                    is LoadListAppResult -> when (result) {
                        is LoadListAppResult.Success -> {
                            previousState.copy(isLoading = false, apps = result.apps, error = null)
                        }
                        is LoadListAppResult.Failure -> {
                            previousState.copy(isLoading = false, error = result.error)
                        }
                        is LoadListAppResult.InFlight -> {
                            previousState.copy(isLoading = true)
                        }
                    }
                    is SaveFavoriteAppResult -> when (result) {
                        is SaveFavoriteAppResult.Success -> {
                            // SAVE_FAVORITE_OK stays in the state until a later save result, in
                            // flight or failing, clears it; load results leave it as it is.
                            previousState.copy(
                                isLoading = false, error = null,
                                uiNotification = ListAppsViewState.UiNotification.SAVE_FAVORITE_OK
                            )
                        }
                        is SaveFavoriteAppResult.Failure -> {
                            previousState.copy(isLoading = false, error = result.error, uiNotification = null)
                        }
                        is SaveFavoriteAppResult.InFlight -> {
                            previousState.copy(isLoading = true, error = null, uiNotification = null)
                        }
                    }
                }
            }
    }

}
