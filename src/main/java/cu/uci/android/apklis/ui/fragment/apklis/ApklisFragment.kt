/*
 * Shows a list of Xapklis entries through an MVI loop. User gestures become ApklisIntent values,
 * the ApklisViewModel turns them into ApklisViewState values, and render applies each state to the
 * adapter and the refresh spinner. Intents come from a one-shot initial emission, the retry button
 * and swipe gesture, and the choices in a dialog opened by tapping an item. The view model,
 * adapter and list must be set up in onViewCreated before bind subscribes, and every subscription
 * ends in onDestroy.
 */
package cu.uci.android.apklis.ui.fragment.apklis

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks

import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.apklis.Xapklis
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.adapter.ApklisAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.widget.RecyclerViewEmptySupport
import cu.uci.android.apklis.utils.ViewModelFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ApklisFragment : AbstractFragment(), MviView<ApklisIntent, ApklisViewState> {


    /**
     * These subjects feed callback events into the intent stream; they reach only current
     * subscribers, so anything emitted before bind is lost.
     */
    private val refreshIntentPublisher: PublishSubject<ApklisIntent.RefreshIntent> = PublishSubject.create()
    private val installXapklisPublisher: PublishSubject<ApklisIntent.InstallXapklis> = PublishSubject.create()
    private val deleteXapklisPublisher: PublishSubject<ApklisIntent.DeleteXapklis> = PublishSubject.create()

    private lateinit var viewModel : ApklisViewModel
    private lateinit var adapter: ApklisAdapter

    @Inject lateinit var viewModelFactory: ViewModelFactory
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var actionsListener: ApklisActions? = null

    /**
     * The positive button emits an install intent and the negative one a delete intent for the
     * same entry; dismissing the dialog sends nothing.
     */
    private fun onXapklisClick(xapklis: Xapklis) {
        MaterialDialog.Builder(requireContext())
                .title(xapklis.name)
                .content(HtmlCompat.fromHtml(
                        getString(R.string.xapklis, xapklis.package_name, xapklis.target_sdk_version, xapklis.min_sdk_version),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                .positiveText(getString(R.string.install))
                .negativeText(getString(R.string.delete))
                .onPositive { _, _ ->
                    installXapklisPublisher.onNext(ApklisIntent.InstallXapklis(xapklis))
                }
                .onNegative { _, _ ->
                    deleteXapklisPublisher.onNext(ApklisIntent.DeleteXapklis(xapklis))
                }
                .show()
    }

    /**
     * If the host does not implement ApklisActions (see onAttach), the click is ignored.
     */
    private fun onSectionClick(collection: Collection){
        actionsListener?.onCollectionClick(collection)
    }

    companion object {
        fun newInstance()= ApklisFragment()

    }

    /**
     * InitialIntent is emitted synchronously on subscription, so the view model receives it before
     * any user-driven intent.
     */
    override fun intents(): Observable<ApklisIntent> {
        return Observable.merge(initialIntent(), refreshIntent(), installXapklisPublisher, deleteXapklisPublisher)
    }

    private fun initialIntent(): Observable<ApklisIntent.InitialIntent> = Observable.just(ApklisIntent.InitialIntent)

    /**
     * Both the retry button and the swipe gesture map to RefreshIntent(true); requireView throws
     * if the view does not exist yet, so this works only from onViewCreated on.
     */
    private fun refreshIntent(): Observable<ApklisIntent.RefreshIntent> {
        return Observable.merge(
                requireView().findViewById<MaterialButton>(R.id.btn_try_again).clicks(),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).refreshes())
                .map { ApklisIntent.RefreshIntent(true) }
                .mergeWith(refreshIntentPublisher)
    }

    override fun render(state: ApklisViewState) {

        // While loading, the list and the spinner are left as they are; once loading ends, the
        // state's list goes to the adapter and the spinner stops, even when the state carries an
        // error.
        if (!state.isLoading) {
            adapter.addAll(state.apklis)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }

        // Errors are only handed to the TAG e call; render shows nothing to the user for them.
        state.error?.let { TAG e it }
        // This runs for every state, loading ones included, so the adapter's installing marker
        // follows each update.
        adapter.setInstalling(state.installing)
    }



    override fun layout(): Int = R.layout.fragment_apklis

    @RequiresApi(21)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewModelFactory must already be injected here; reading an unset lateinit throws
        // UninitializedPropertyAccessException.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ApklisViewModel::class.java)
        adapter = ApklisAdapter(requireContext())

        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).layoutManager =
                LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).adapter = adapter

        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).setEmptyView(
                requireView().findViewById<View>(R.id.upss)
        )

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .also { it.title = getString(R.string.title_xapklis) }

        requireView()
                .findViewById<ImageView>(R.id.btn_back)
                .setOnClickListener { pop() }

        // Once per view: its subscriptions stay active until onDestroy.
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the composite cancels the state and click subscriptions; any disposable added
        // to it afterwards is disposed at once.
        disposables.dispose()
    }

    private fun bind() {
        // States are subscribed before intents are handed over, so render is already listening
        // when the view model handles InitialIntent.
        disposables += viewModel.states().subscribe(this::render)
        viewModel.processIntents(intents())

        disposables += adapter.clickItemObservable.subscribe(this::onXapklisClick)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host becomes the listener only if it implements ApklisActions; otherwise
        // actionsListener stays null.
        if (context is ApklisActions) {
            actionsListener = context
        }
    }
}
