package cu.uci.android.apklis.mvi

import io.reactivex.Observable

/**
 * A screen: emits what the user does as intents and draws each state it is given.
 */
interface MviView<I : MviIntent, S : MviViewState> {
    fun intents(): Observable<I>

    fun render(state: S)
}
