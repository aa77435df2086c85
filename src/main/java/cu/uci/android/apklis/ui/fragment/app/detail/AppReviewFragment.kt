package cu.uci.android.apklis.ui.fragment.app.detail

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.ui.adapter.ReviewAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Reviews tab of the app detail screen: the app's reviews and, for a signed-in user, their own
 * review with a form to send or delete it.
 */
class AppReviewFragment : AbstractFragment(), MviView<AppDetailIntent, AppDetailViewState> {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferences: Preferences

    private lateinit var viewModel: AppDetailViewModel

    private lateinit var adapter: ReviewAdapter

    /**
     * Package name of the app whose reviews are shown.
     */
    private lateinit var currentApp: String

    private var reviews: LiveData<PagedList<Review>>? = null

    private var myReview: Review? = null

    /**
     * Set when the user sends or deletes their review, so the list is loaded again once the
     * state carries the new review.
     */
    private var myReviewChanged = false

    private val reloadReviewsPublisher = PublishSubject.create<AppDetailIntent.LoadReviewIntent>()

    private val disposables = CompositeDisposable()

    companion object {
        private const val KEY_CURRENT_APP = "KEY_CURRENT_APP"

        fun newInstance(app: String): AppReviewFragment {
            val fragment = AppReviewFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CURRENT_APP, app)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layout(): Int = R.layout.fragment_app_review

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(AppDetailViewModel::class.java)
        currentApp = arguments?.getString(KEY_CURRENT_APP) ?: ""

        adapter = ReviewAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.review_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AppReviewFragment.adapter
        }
    }

    override fun intents(): Observable<AppDetailIntent> {
        return Observable.merge<AppDetailIntent>(
            listOf(
                initialIntent(),
                reloadReviewsPublisher,
                requireView().findViewById<MaterialButton>(R.id.btn_send_review).clicks()
                    .doOnNext { myReviewChanged = true }
                    .map {
                        AppDetailIntent.SendMyReviewIntent(
                            currentApp,
                            requireView().findViewById<EditText>(R.id.my_review_comment).text.toString(),
                            requireView().findViewById<RatingBar>(R.id.my_review_rating).rating.toInt()
                        )
                    },
                requireView().findViewById<MaterialButton>(R.id.btn_delete_review).clicks()
                    .filter { myReview != null }
                    .doOnNext { myReviewChanged = true }
                    .map { AppDetailIntent.DeleteMyReviewIntent(myReview!!.id.toString()) }
            )
        )
    }

    /**
     * The review processors look the app up by its package name themselves. The user's own review
     * is asked for only when signed in.
     */
    private fun initialIntent(): Observable<AppDetailIntent> {
        return if (preferences.userLoggedIn)
            Observable.just(
                AppDetailIntent.LoadReviewIntent(currentApp),
                AppDetailIntent.LoadMyReviewIntent(currentApp)
            )
        else
            Observable.just(AppDetailIntent.LoadReviewIntent(currentApp))
    }

    override fun render(state: AppDetailViewState) {
        state.error?.let { TAG e it }

        // Each review load brings a new LiveData; the list follows the latest one.
        if (state.reviews != null && state.reviews != reviews) {
            reviews?.removeObservers(viewLifecycleOwner)
            reviews = state.reviews
            state.reviews.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        }

        // The form is refilled only when the stored review changes, so typing is kept.
        if (state.myReview != myReview) {
            myReview = state.myReview
            requireView().findViewById<RatingBar>(R.id.my_review_rating).rating =
                state.myReview?.rating?.toFloat() ?: 0f
            requireView().findViewById<EditText>(R.id.my_review_comment)
                .setText(state.myReview?.comment ?: "")
            if (myReviewChanged) {
                myReviewChanged = false
                reloadReviewsPublisher.onNext(AppDetailIntent.LoadReviewIntent(currentApp))
            }
        }
        requireView().findViewById<View>(R.id.btn_delete_review).visibility =
            if (myReview != null) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * The own-review form shows only to a signed-in user; each resume reloads the reviews.
     */
    private fun bind() {
        requireView().findViewById<View>(R.id.my_review_layout).visibility =
            if (preferences.userLoggedIn) View.VISIBLE else View.GONE
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }
}
