/*
 * Shows the category list as an MVI view. It turns a one-time start event, retry-button clicks and
 * swipe-to-refresh gestures into intents for the view model, and draws each state the view model
 * emits. On resume it subscribes to states, hands the merged intents to the view model and
 * forwards adapter clicks to the hosting activity. On pause those subscriptions are cleared, and
 * on destroy the container is disposed. The view model and adapter are created in onViewCreated,
 * so bind depends on it having run first.
 */
package cu.uci.android.apklis.ui.fragment.category

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.adapter.SnapCategoriesAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class CategoryFragment : AbstractFragment(), MviView<CategoryIntent, CategoryListViewState> {
    /**
     * Set only when the hosting context implements ApklisActions. Otherwise it stays null and
     * category clicks do nothing.
     */
    private var actionsListener: ApklisActions? = null

    private lateinit var adapter: SnapCategoriesAdapter

    private lateinit var viewModel: CategoryViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private fun onClick(category: Category) {
        actionsListener?.onCategoryClick(category)
    }

    override fun layout(): Int = R.layout.fragment_category_list

    override fun intents(): Observable<CategoryIntent> {
        return Observable.merge(
            initialIntent(),
            refreshIntent()
        )
    }

    /**
     * Both user gestures map to a non-forced refresh, while intents pushed into
     * refreshIntentPublisher keep their own forceUpdate flag.
     */
    private fun refreshIntent(): Observable<CategoryIntent.RefreshIntent> {
        return Observable.merge(
            requireView().findViewById<MaterialButton>(R.id.btn_try_again)
                .clicks(),
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .refreshes()
        )
            .map { CategoryIntent.RefreshIntent(false) }
            .mergeWith(refreshIntentPublisher)
    }

    override fun render(state: CategoryListViewState) {
        // When loading, the else branch shows the refresh spinner and shimmer placeholder rows
        // instead of real items.
        if (!state.isLoading) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            requireView().findViewById<ShimmerRecyclerView>(R.id.list).visibility = View.VISIBLE

            // An error hides the list and shows the empty message only when the adapter holds no
            // categories yet. If earlier data exists, the stale list stays visible and only the
            // error panel is hidden.
            state.error?.let {
                if (adapter.categories.isEmpty()) {
                    TAG.e(it)
                    requireView().findViewById<View>(R.id.upss).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.text_info).setText(R.string.text_no_category_available)
                    requireView().findViewById<ShimmerRecyclerView>(R.id.list).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.upss).visibility = View.GONE
                }
            } ?: run {
                requireView().findViewById<View>(R.id.upss).visibility = View.GONE
            }

            // Copies the state's map values into a list, in the map's iteration order.
            adapter.addAll(ArrayList(state.categories.values))

            requireView().findViewById<ShimmerRecyclerView>(R.id.list).hideShimmerAdapter()
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            requireView().findViewById<ShimmerRecyclerView>(R.id.list).showShimmerAdapter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(CategoryViewModel::class.java)

        adapter =
            SnapCategoriesAdapter(
                requireContext()
            )

        requireView().findViewById<ShimmerRecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CategoryFragment.adapter
            // With no item animator, updates from addAll appear without change animations.
            itemAnimator = null
        }
    }

    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }

    private val refreshIntentPublisher: PublishSubject<CategoryIntent.RefreshIntent> =
        PublishSubject.create()

    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onPause() {
        super.onPause()
        // clear leaves the container usable, so the next onResume can add fresh subscriptions.
        // dispose in onDestroy makes it reject any later ones.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Observable.just emits once per subscription, so every bind on resume sends a new
     * InitialIntent to the view model.
     */
    private fun initialIntent(): Observable<CategoryIntent.InitialIntent> {
        return Observable.just(CategoryIntent.InitialIntent)
    }

    private fun bind() {
        disposables.add(viewModel.states().subscribe(this::render))
        // Called on each resume, so the view model receives a new intents stream every time the
        // fragment comes back to the foreground.
        viewModel.processIntents(intents())
        disposables += adapter.categoryClickObservable.subscribe(this::onClick)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ApklisActions) {
            actionsListener = context
        }
    }
}
