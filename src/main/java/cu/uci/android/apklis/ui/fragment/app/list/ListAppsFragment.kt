/*
 * Shows one paged list of apps under an MVI view model. newInstance() stores a title and the
 * filters as arguments, and onViewCreated() reads them and wires up search, back and the adapter.
 * On each onResume(), render() is subscribed to the view model's states and the merged intents are
 * handed over. The initial intent and every refresh carry those same filters. render() and
 * showEmpty() share the observed LiveData and the last error to pick between the error panel and
 * the empty view. Taps on apps and search text go to the host only when it implements
 * ApklisActions.
 */
package cu.uci.android.apklis.ui.fragment.app.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.adapter.AppListAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.FavoriteToggle
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

/**
 * A titled, paged list of the apps that match the filters it was created with.
 */
class ListAppsFragment : AbstractFragment(), MviView<ListAppsIntent, ListAppsViewState> {
    /**
     * Stays null when the host context does not implement ApklisActions. Each use goes through ?.,
     * so app taps and searches are then dropped.
     */
    private var actionsListener: ApklisActions? = null

    private lateinit var adapter: AppListAdapter

    private lateinit var viewModel: ListAppsViewModel

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var filters: Map<String, String>

    /**
     * The LiveData observed now. render() compares it by identity, so a state that carries the
     * same list does not register a second observer.
     */
    private var shownApps: LiveData<PagedList<Application>>? = null

    /**
     * Set by render() for showEmpty(). It is cleared while a load runs, so an old error does not
     * keep the error panel up during a retry.
     */
    private var error: Throwable? = null

    /**
     * Lazy because preferences is only set after construction. The first use comes from intents(),
     * which runs in onResume().
     */
    private val favoriteToggle by lazy { FavoriteToggle(preferences) }

    private val disposables = CompositeDisposable()

    override fun layout(): Int = R.layout.fragment_list_apps

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The unchecked cast matches what newInstance() stores: a HashMap whose values are already
        // text.
        filters = requireArguments().getSerializable(KEY_FILTERS) as HashMap<String, String>

        viewModel = ViewModelProvider(this, viewModelFactory).get(ListAppsViewModel::class.java)

        view.findViewById<Toolbar>(R.id.toolbar).title = requireArguments().getString(KEY_TITLE)
        view.findViewById<View>(R.id.btn_back).setOnClickListener { pop() }

        val searchText = view.findViewById<EditText>(R.id.list_search_text)
        // Only the keyboard's search action starts a search. Returning true for it consumes the
        // event, while other actions return false and keep their default handling.
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchText.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        view.findViewById<View>(R.id.btn_list_search).setOnClickListener { search(searchText.text.toString()) }

        adapter = AppListAdapter(requireContext())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showEmpty()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showEmpty()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = showEmpty()
        })

        view.findViewById<RecyclerView>(R.id.apps_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ListAppsFragment.adapter
        }
    }

    /**
     * Blank input is ignored. Otherwise the trimmed text goes to the host, so "  maps " is sent as
     * "maps".
     */
    private fun search(text: String) {
        if (text.isNotBlank()) actionsListener?.onReSearchApp(text.trim())
    }

    /**
     * Called from bind() on every resume, so the initial intent with the filters is handed over
     * again each time the fragment comes back.
     */
    override fun intents(): Observable<ListAppsIntent> {
        return Observable.merge(
            initialIntent(),
            refreshIntent(),
            favoriteToggle.favoriteLists(adapter.appLongClickObservable).map { ListAppsIntent.SaveFavoriteIntent(it) }
        )
    }

    private fun initialIntent(): Observable<ListAppsIntent.InitialIntent> {
        return Observable.just(ListAppsIntent.InitialIntent(filters))
    }

    private fun refreshIntent(): Observable<ListAppsIntent.RefreshIntent> {
        // The retry button and swipe-to-refresh both produce the same RefreshIntent, with true and
        // the filters the fragment was created with.
        return Observable.merge(
            requireView().findViewById<MaterialButton>(R.id.btn_apps_try_again).clicks(),
            requireView().findViewById<SwipeRefreshLayout>(R.id.apps_swipe_refresh).refreshes()
        )
            .map { ListAppsIntent.RefreshIntent(true, filters) }
    }

    /**
     * A new paged list replaces the observed one; its pages reach the adapter as they load.
     */
    override fun render(state: ListAppsViewState) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.apps_swipe_refresh).isRefreshing = state.isLoading

        // Identity check. When a load brings a new LiveData, the old one loses its observers
        // first, so it stops feeding the adapter.
        if (state.apps !== shownApps) {
            shownApps?.removeObservers(viewLifecycleOwner)
            shownApps = state.apps
            state.apps?.observe(viewLifecycleOwner, Observer { list ->
                adapter.submitList(list)
                // showEmpty() runs here as well, because pages can arrive after render() has
                // returned.
                showEmpty()
            })
        }

        // For example, after a failed load the panel shows. A pull to refresh then sets isLoading,
        // which clears the error until a new result comes.
        error = if (state.isLoading) null else state.error
        error?.let { TAG.e(it) }
        showEmpty()
        // The toggle gets the raw state error rather than the filtered field, together with
        // whether the last favorite save succeeded.
        favoriteToggle.render(requireContext(), state.uiNotification == ListAppsViewState.UiNotification.SAVE_FAVORITE_OK, state.error)
    }

    /**
     * The error panel shows while an error came and no app is listed; the empty view while a
     * loaded list has no apps.
     */
    private fun showEmpty() {
        // Called from adapter changes, list deliveries and render(), so the panels follow
        // whichever of these happened last.
        val nothing = adapter.itemCount == 0
        requireView().findViewById<View>(R.id.apps_upss).visibility =
            if (nothing && error != null) View.VISIBLE else View.GONE
        // The check on shownApps?.value keeps the empty view hidden until a list has actually been
        // delivered.
        requireView().findViewById<View>(R.id.apps_empty).visibility =
            if (nothing && error == null && shownApps?.value != null) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        bind()
    }

    /**
     * clear() ends the subscriptions but keeps the container usable, so the next onResume() can
     * add to it again.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    /**
     * dispose() is final: the container accepts no more subscriptions after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * States are subscribed before intents are handed over. The two subscriptions added here end
     * at the next onPause().
     */
    private fun bind() {
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
        disposables += adapter.appClickObservable.subscribe { actionsListener?.onAppClick(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements ApklisActions becomes the listener. For any other host the
        // field keeps its previous value.
        if (context is ApklisActions) {
            actionsListener = context
        }
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_FILTERS = "KEY_FILTERS"

        /**
         * Filter values are kept as their text, which is what the list's requests send.
         */
        fun newInstance(title: String, filters: Map<String, Any>): ListAppsFragment {
            val fragment = ListAppsFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                // For example, a filter value of 5 is stored as "5". The HashMap copy is
                // Serializable, which putSerializable needs.
                putSerializable(KEY_FILTERS, HashMap(filters.mapValues { it.value.toString() }))
            }
            return fragment
        }
    }
}
