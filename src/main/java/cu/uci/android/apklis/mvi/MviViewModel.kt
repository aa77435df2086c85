package cu.uci.android.apklis.mvi

import io.reactivex.Observable

/**
 * Turns a view's intents into states.
 */
interface MviViewModel<I : MviIntent, S : MviViewState> {
    fun processIntents(intents: Observable<I>)

    fun states(): Observable<S>
}
