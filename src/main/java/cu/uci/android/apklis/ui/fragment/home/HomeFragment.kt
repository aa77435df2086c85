/*
 * Shows the home sections as one vertical list of rows under an MVI view model. onViewCreated()
 * builds the adapter and the list. Each onResume() subscribes render() to the states and hands
 * over the merged initial, refresh and favorite intents, and onPause() drops the subscriptions.
 * render() gives the sections, sorted by collection order, to the adapter and switches between the
 * list and the error panel. App taps, long taps and "more" taps go to the host only when it
 * implements ApklisActions.
 */
package cu.uci.android.apklis.ui.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.adapter.SnapAppAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.FavoriteToggle
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

/**
 * The featured sections: one row of apps per section collection.
 */
class HomeFragment : AbstractFragment(), MviView<HomeIntent, HomeViewState> {
    private var actionsListener: ApklisActions? = null

    private lateinit var adapter: SnapAppAdapter

    private lateinit var viewModel: HomeViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferences: Preferences

    /**
     * Lazy because preferences is set only after construction. The first use comes from intents()
     * during onResume().
     */
    private val favoriteToggle by lazy { FavoriteToggle(preferences) }

    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)

        adapter = SnapAppAdapter(requireContext())

        requireView().findViewById<RecyclerView>(R.id.home_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeFragment.adapter
            // With no item animator, rows change without animations each time render() gives the
            // adapter the sections again.
            itemAnimator = null
        }
    }

    override fun intents(): Observable<HomeIntent> {
        return Observable.merge(
            initialIntent(),
            refreshIntent(),
            favoriteToggle.favoriteLists(adapter.appLongClickObservable).map { HomeIntent.SaveFavoriteIntent(it) }
        )
    }

    /**
     * The intent takes no arguments and is handed over again on every resume.
     */
    private fun initialIntent(): Observable<HomeIntent.InitialIntent> {
        return Observable.just(HomeIntent.InitialIntent)
    }

    private fun refreshIntent(): Observable<HomeIntent.RefreshIntent> {
        // The flag tells the two sources apart: the retry button sends false and swipe-to-refresh
        // sends true.
        return Observable.merge(
            requireView().findViewById<MaterialButton>(R.id.btn_home_try_again)
                .clicks()
                .map { HomeIntent.RefreshIntent(false) },
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh)
                .refreshes()
                .map { HomeIntent.RefreshIntent(true) }
        )
    }

    /**
     * Sections are shown in collection order. The error panel replaces the list only while no
     * section is shown.
     */
    override fun render(state: HomeViewState) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh).isRefreshing = state.isLoading

        // Each state passes all of its sections to the adapter. For example, collections with
        // order 3, 1, 2 are shown as 1, 2, 3.
        adapter.addAll(state.snapApp.values.sortedBy { it.collection.order })

        // All three must hold: no load running, an error present and an empty adapter. An error
        // during a refresh therefore leaves the rows already shown in place.
        val showError = !state.isLoading && state.error != null && adapter.itemCount == 0
        if (showError) TAG.e(state.error)
        requireView().findViewById<View>(R.id.home_upss).visibility = if (showError) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.home_list).visibility = if (showError) View.GONE else View.VISIBLE
        // The toggle is told whether the last favorite save succeeded and receives the state error
        // as it is.
        favoriteToggle.render(requireContext(), state.uiNotification == HomeViewState.UiNotification.SAVE_FAVORITE_OK, state.error)
    }

    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onPause() {
        super.onPause()
        // clear() keeps the container usable for the subscriptions added by the next bind().
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun bind() {
        // The states subscription and the three adapter subscriptions go into disposables. The one
        // from processIntents() is not kept here.
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
        disposables += adapter.appClickObservable.subscribe { actionsListener?.onAppClick(it) }
        // Long taps are also read inside intents() for favorites, so one long tap reaches both the
        // favorite toggle and the host.
        disposables += adapter.appLongClickObservable.subscribe { actionsListener?.onLongAppClick(it) }
        disposables += adapter.moreClickObservable.subscribe { actionsListener?.onCollectionClick(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ApklisActions leaves the listener null, and the taps are
        // then dropped.
        if (context is ApklisActions) {
            actionsListener = context
        }
    }
}
