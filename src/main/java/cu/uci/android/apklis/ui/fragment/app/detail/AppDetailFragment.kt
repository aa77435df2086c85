/*
 * Shows the detail screen of one app as an MVI view: it reads an app identifier from its
 * arguments, passes it to the view model, and writes the states it receives into the layout's
 * views. onViewCreated gets the view model and stores the identifier before onResume calls bind.
 * bind subscribes to states and then submits one initial intent that carries the identifier.
 * Subscriptions are kept in one CompositeDisposable, which is cleared on pause and disposed on
 * destroy, so every resume subscribes again and sends the initial intent again.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cu.uci.android.apklis.R
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.ui.adapter.ScreenshotAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.widget.TextExpandableAnimation
import cu.uci.android.apklis.utils.ViewModelFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class AppDetailFragment: AbstractFragment(), MviView<AppDetailIntent, AppDetailViewState> {


    private lateinit var viewModel: AppDetailViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val disposables = CompositeDisposable()

    companion object {
        // The identifier is stored under "KEY_CURRENT_APP", the same key onViewCreated checks and
        // reads back.
        fun newInstance(app: String): AppDetailFragment {
            val fragment = AppDetailFragment()
            val bundle = Bundle()
            bundle.putString("KEY_CURRENT_APP", app)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun intents(): Observable<AppDetailIntent> {
        return initialIntent()
    }

    /**
     * Nothing happens when state.app is null. Otherwise each field is written only when it is
     * non-empty, so an empty value leaves the view showing whatever it already had.
     */
    override fun render(state: AppDetailViewState) {
        state.app?.let {
            // A new horizontal layout manager and a new adapter are built on every render that has
            // an app.
            requireView()
                .findViewById<RecyclerView>(R.id.screenshotList)
                .layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.HORIZONTAL,
                    false
                )

            // The adapter receives only the image value of each screenshot in the last release, in
            // list order.
            requireView()
                .findViewById<RecyclerView>(R.id.screenshotList)
                .adapter =
                ScreenshotAdapter(
                    it.last_release.screenshots.map {
                        screen -> screen.image
                    },
                    requireContext()
                )
            it.description.takeIf { it.isNotEmpty() }
                ?.let {
                        text -> requireView().findViewById<TextExpandableAnimation>(R.id.description)
                        .setTextSetMovementMethod(text)
                    requireView().findViewById<TextExpandableAnimation>(R.id.description).resetState(
                        true)
                }
            it.last_release.version_name.takeIf { it.isNotEmpty() }?.let {
                requireView().findViewById<TextView>(R.id.info_version_text).text = it
            }
            it.publishedAtFormatted.takeIf { it.isNotEmpty() }?.let{
                requireView().findViewById<TextView>(R.id.info_date_text).text = it
            }
           it.last_release.human_readable_size.takeIf { it.isNotEmpty() }?.let{
                requireView().findViewById<TextView>(R.id.info_size_text).text = it
            }
            it.download_count.toString().takeIf { it.isNotEmpty() }?.let{
                requireView().findViewById<TextView>(R.id.tv_info_download_amount).text = it
            }
            it.last_release.version_sdk_name.takeIf { it.isNotEmpty() }?.let{
                // The SDK name is inserted into the versionMin string resource instead of being
                // shown as-is.
                requireView().findViewById<TextView>(R.id.tv_info_required_version).text = getString(R.string.versionMin, it)
            }
            // Category names are joined with slashes, so names "Tools" and "Games" give "Tools /
            // Games". An empty list skips the view.
            it.categories.takeIf { it.isNotEmpty() }
                ?.map {
                        category ->  category.name
                }
                ?.joinToString(" / ")
                ?.let {
                    requireView().findViewById<TextView>(R.id.tv_app_category).text = it
            }
            it.last_release.usesPermissionString.takeIf { it.isNotEmpty() }?.let{
                 requireView().findViewById<TextView>(R.id.info_permission_text).text = it
            }
            it.last_release.changelog.takeIf { it.isNotEmpty() }?.let {
                // The changelog is parsed as HTML in compact mode, and LinkMovementMethod makes
                // the links in it respond to taps.
                requireView().findViewById<TextView>(R.id.tvChangelog).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                requireView().findViewById<TextView>(R.id.tvChangelog).movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment. It must be assigned here before onResume's
        // bind reads the lateinit property.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AppDetailViewModel::class.java)
        arguments?.apply {
            if(containsKey("KEY_CURRENT_APP")){
                // A null string becomes an empty identifier. A missing key leaves currentApp as
                // the view model already holds it.
                viewModel.currentApp =
                    getString("KEY_CURRENT_APP") ?: ""
            }
        }
    }

    override fun layout(): Int = R.layout.fragment_app_details

    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the current subscriptions but keeps the container usable, so the next
        // onResume can add to it.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, the container no longer keeps new subscriptions, so this must stay the
        // final step.
        disposables.dispose()
    }

    private fun initialIntent(): Observable<AppDetailIntent>{
        // Emits exactly one intent, built from the identifier stored in onViewCreated, and then
        // completes.
        return Observable.just(AppDetailIntent.InitialIntent(viewModel.currentApp))
    }

    private fun bind(){
        disposables.add(
            viewModel.states().subscribe { this.render(it) }
        )
        viewModel.processIntents(intents())
    }
}
