/*
 * Shows one app's detail screen as an MVI view: clicks, lifecycle refreshes and download requests
 * become AppDetailIntent streams for AppDetailViewModel, and each AppDetailViewState redraws the
 * header, the action buttons and the download progress. onViewCreated copies the package argument
 * into the view model and builds the details and review tabs. It then calls bind, which subscribes
 * render to states before handing the merged intents to processIntents. PublishSubjects let
 * sources that are not clicks (resume refreshes, granted storage permission, finished installs)
 * push intents into that same stream. render keeps the last loaded Application in the lateinit
 * app, which the share, favorite and install-completion paths check before use.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding3.view.clicks

import cu.uci.android.apklis.R
import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.glide.GlideApp
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.permissions.Permissions
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.base.ViewPagerAdapter
import cu.uci.android.apklis.utils.ViewModelFactory

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_general_app_details.*

import timber.log.Timber

class AppGenaralDetailFragment : AbstractFragment(), MviView<AppDetailIntent, AppDetailViewState> {


    @Inject
    lateinit var preferences: Preferences

    /**
     * Assigned only in render when a state carries an app, so every reader guards with
     * ::app.isInitialized.
     */
    lateinit var app: Application
    /**
     * Set by render from whether the user account's favorite_apps contains the app id; the
     * favorite click reads it to pick the icon and toast before the toggle intent goes out.
     */
    private  var inFavorite: Boolean=false
    /**
     * Stays null unless the host passed to onAttach implements ApklisActions, in which case the
     * share click does nothing.
     */
    private var actionsListener: ApklisActions? = null

    private lateinit var viewModel: AppDetailViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    companion object {

        const val KEY_CURRENT_APP = "KEY_CURRENT_APP"

        /**
         * The string saved under KEY_CURRENT_APP is copied into viewModel.currentApp in
         * onViewCreated, and every intent this fragment sends carries that value.
         */
        fun newInstance(app: String): AppGenaralDetailFragment {
            val fragment = AppGenaralDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CURRENT_APP, app)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so while the fragment's ViewModelStore lives,
        // the same view model and its currentApp are returned.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AppDetailViewModel::class.java)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (arguments != null) {
            if ((arguments?.containsKey(KEY_CURRENT_APP)) == true) {
                // A null string stored under the key becomes ""; if the key is absent, currentApp
                // keeps whatever value it already had.
                viewModel.currentApp = arguments?.getString(KEY_CURRENT_APP) ?: ""
            }
        }

        btn_back.setOnClickListener { pop() }
        iv_shared.setOnClickListener {
            if (::app.isInitialized && actionsListener != null) {
                actionsListener!!.onShareApp(app)
            }
        }
        // Logged-out users never see the favorite icon; the click handler still checks login again
        // when it fires.
        if(preferences.userLoggedIn) {

            iv_favorite.setVisibility(View.VISIBLE)
        }else{
            iv_favorite.setVisibility(View.GONE)
        }

        // Runs before bind so the tabs exist when the first state arrives; it uses
        // viewModel.currentApp, which was set just above.
        loadDetailsFragments(viewModel.currentApp)


        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions made in bind live until the fragment itself is destroyed; a disposed
        // CompositeDisposable also disposes anything added to it afterwards.
        disposables.dispose()
    }

    /**
     * Merges the one-shot initial intent, the button clicks, the three subjects and the favorite
     * clicks, so the view model gets a single stream.
     */
    override fun intents(): Observable<AppDetailIntent> {
        return Observable.merge<AppDetailIntent>(
            listOf(
                initialIntent(),
                appActionsIntents(),
                refreshIntentPublisher,
                checkDownloadIntentPublisher,
                downloadAppIntentPublisher.map { AppDetailIntent.DownloadAppIntent(it) },
                iv_favorite.clicks()
                    .filter { ::app.isInitialized }
                    .doOnNext {
                        // The icon and toast are chosen from inFavorite as it was before this
                        // click; the ToggleFavoriteIntent below is emitted whether or not the user
                        // is logged in.
                        if (preferences.userLoggedIn) {
                            if (!inFavorite) {
                                iv_favorite.setImageResource(R.drawable.ic_list_check)
                                Toast.makeText(requireContext(),
                                    R.string.add_wish_list, Toast.LENGTH_SHORT).show()
                            } else {
                                iv_favorite.setImageResource(R.drawable.ic_list_uncheck)
                                Toast.makeText(requireContext(),
                                    R.string.delete_update, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(requireContext(),
                                R.string.not_loggin, Toast.LENGTH_SHORT).show()
                        }
                    }
                    .map { AppDetailIntent.ToggleFavoriteIntent(app.id, app.package_name) },
                checkFinish.map { AppDetailIntent.CheckForAppInstallationIntent(it) }
            )
        )
    }

    private fun initialIntent(): Observable<AppDetailIntent> {
        // Built when intents() runs inside bind, so it captures the currentApp set earlier in
        // onViewCreated.
        return Observable.just(AppDetailIntent.InitialIntent(viewModel.currentApp))
    }

    private fun appActionsIntents(): ObservableSource<out AppDetailIntent> {

        return Observable.merge<AppDetailIntent>(
            listOf(
                btn_open.clicks()
                    .map { AppDetailIntent.OpenAppIntent(viewModel.currentApp) },
                btn_uninstall.clicks()
                    .map { AppDetailIntent.UninstallAppIntent(viewModel.currentApp) },
                actionCancelDownload.clicks()
                    .map { AppDetailIntent.CancelDownloadAppIntent(viewModel.currentApp) }
            )
        )
    }


    /**
     * A PublishSubject drops values sent before anything subscribes; refresh runs in onResume,
     * after bind has subscribed in onViewCreated.
     */
    private val refreshIntentPublisher = PublishSubject.create<AppDetailIntent.RefreshIntent>()

    private val checkDownloadIntentPublisher = PublishSubject.create<AppDetailIntent.CheckDownloadAppIntent>()

    private val downloadAppIntentPublisher = PublishSubject.create<String>()


    /**
     * Gets the app once a download reaches installing or installed, and is mapped to
     * CheckForAppInstallationIntent.
     */
    private val checkFinish = PublishSubject.create<Application>()

    private fun onAppDownload(app: String) {
        // If both storage permissions are already held, the download intent goes out at once;
        // otherwise it goes out only from onAllGranted, so a refusal emits nothing.
        if (Permissions.hasAll(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            downloadAppIntentPublisher.onNext(app)
        } else {
            Permissions.with(this)
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .onAllGranted {
                    // access granted!
                    downloadAppIntentPublisher.onNext(app)
                }
                .execute()
        }
    }

    private val disposables = CompositeDisposable()

    private fun bind() {
        // Subscribe to the ViewModel and call render for every emitted state
        disposables.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())

        // map is used only for its side effect and the empty subscribe discards the Unit; install
        // and update start downloads the same way.
        disposables += btn_install.clicks().map {  onAppDownload(viewModel.currentApp) }.subscribe()

        disposables += btn_update.clicks().map {  onAppDownload(viewModel.currentApp) }.subscribe()
    }

    override fun onResume() {
        super.onResume()
        // Re-sends refresh and download-check intents on each resume, so the buttons match the
        // app's state on return from another screen.
        refresh()
    }

    private fun refresh() {
        refreshIntentPublisher.onNext(AppDetailIntent.RefreshIntent(viewModel.currentApp))

        checkDownloadIntentPublisher.onNext(AppDetailIntent.CheckDownloadAppIntent(viewModel.currentApp))
    }

    override fun render(state: AppDetailViewState) {
        // Each render starts from all actions hidden and shows only the ones the current state
        // calls for.
        hideAllAction()

        Timber.e(state.error)
        // An app that could not be loaded shows the error in place of its header, with no actions.
        if (state.app == null && state.error != null) {
            tv_nameApp.setText(R.string.error_loading)
            return
        }

        // The install button is shown here before the other checks, and the download-status branch
        // below still runs.
        if (state.unistall) {
            showNoInstalledActions()
        }

        // While a download status is present, only progress is drawn and the header and status
        // buttons are left unchanged.
        if (state.fileStatus != null) {
            showProgressStatus(state.fileStatus)
        } else {

            if (state.app != null) {
                app = state.app
                tv_nameApp.text = state.app.name

                GlideApp.with(this@AppGenaralDetailFragment)
                    .load(state.app.last_release?.icon)
                    .error(R.drawable.ic_apk_default)
                    .placeholder(R.drawable.ic_apk_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(app_icon)

                title.text = state.app.name
                author.text = state.app.developer?.fullname
                date.text = state.app.publishedAtFormatted
                simpleRatingBar.rating = state.app.rating.toFloat()
                // Locale.US forces a dot separator, so a rating of 4.0 shows as "4.0" and never
                // "4,0".
                valoration_point.text = String.format(Locale.US,"%.1f", state.app.rating)
                iv_apklis.setVisibility(if (state.app.isApklis()) View.VISIBLE else View.INVISIBLE)

                val userAccount = preferences.getUserAccount()
                // With no stored account, the favorite icon and inFavorite keep their previous
                // values.
                if (userAccount != null) {
                    val favoriteApps = userAccount.favorite_apps
                    if (favoriteApps != null && favoriteApps.contains(state.app.id)) {
                        inFavorite = true
                        iv_favorite.setImageResource(R.drawable.ic_list_check)
                    } else {
                        iv_favorite.setImageResource(R.drawable.ic_list_uncheck)
                        inFavorite = false

                    }
                }
            }

            when (state.appState) {
                AppStatus.INSTALLED -> {
                    showInstalledActions()

                    if(preferences.deleteAfterInstall){
                        // Removes the downloaded package file on every render that reports
                        // INSTALLED while the preference is on.
                        PackageManagerHelper.deleteApp(preferences.downloadPath+app.donwloadPackage)
                    }
                }
                AppStatus.NOT_INSTALLED, AppStatus.NOT_FOUND -> {
                    showNoInstalledActions()
                }

                AppStatus.UPDATABLE -> {
                    showUpdatableActions()
                }
                AppStatus.BUY -> {
                    showBuyActions()
                }
            }

            // Announced apps hide the whole actions area and the install button, and return before
            // the layout is made visible.
            if(::app.isInitialized &&  app.announced)
            {
                actionsLayout.visibility = View.GONE
                btn_install.visibility = View.GONE
                return
            }
            actionsLayout.visibility = View.VISIBLE
        }

    }

    private fun showProgressStatus(progress: FileDownload) {
        // The progress area is shown for every status, and the installing branch hides it again.
        progressView.setVisibility(View.VISIBLE)

        when (progress.state) {
            FileDownload.State.STATUS_PENDING, FileDownload.State.STATUS_RUNNING, FileDownload.State.STATUS_PAUSED -> {
                // The same integer drives the bar and the label, so 42 gives "42%".
                progressBar.setProgress(progress.progress)
                progressText.setText(progress.progress.toString() + "%")
            }
            FileDownload.State.STATUS_SUCCESSFUL->{
                // Success triggers refresh, which resends both intents so the next state reports
                // the new app status.
                refresh()
            }
            // Only the progress area from above is shown, with no further change.
            FileDownload.State.STATUS_NO_INSTALL -> {
            }
            // Swaps the progress area for the installing button and asks the view model to check
            // whether the install has finished.
            FileDownload.State.STATE_INSTALLING, FileDownload.State.STATUS_INSTALLED -> {
                btn_installing.setVisibility(View.VISIBLE)
                progressView.setVisibility(View.GONE)


                // Uses the lateinit app last set by render(), once a state has carried one.
                if (::app.isInitialized) checkFinish.onNext(app)


            }
            // A failed download refreshes so the buttons from the last known app status come back.
            FileDownload.State.STATUS_FAILED -> {
                refresh()
                return
            }
        }
    }

    private fun loadDetailsFragments(currentApp: String) {
        // The adapter guard keeps the two tabs from being added twice if this runs again on the
        // same view.
        if (viewPager.adapter == null) {
            val pagerAdapter = ViewPagerAdapter(childFragmentManager)
            var fragment: Fragment = AppDetailFragment.newInstance(currentApp)
            pagerAdapter.addFragment(fragment, getString(R.string.details_app_tab_title))

            fragment = AppReviewFragment.newInstance(currentApp)
            pagerAdapter.addFragment(fragment, getString(R.string.review_app_tab_title))

            viewPager.setAdapter(pagerAdapter)
            // Binds the tabs to the pager's pages.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    private fun showUpdatableActions() {
        btn_open.visibility = View.VISIBLE
        btn_update.visibility = View.VISIBLE
    }

    private fun showNoInstalledActions() {
        btn_install.visibility = View.VISIBLE
    }

    private fun showBuyActions() {
        btn_buy.visibility = View.VISIBLE
    }

    private fun showInstalledActions() {
        btn_open.visibility = View.VISIBLE
        btn_uninstall.visibility = View.VISIBLE
    }

    private fun hideAllAction() {
        // progressView and btn_installing are included, so leftover progress from an earlier state
        // disappears too.
        listOf(btn_install, btn_buy, btn_open, btn_update, btn_uninstall, progressView, btn_installing).forEach {
            it.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ApklisActions) {
            actionsListener = context
        }
    }

    /**
     * Supplies the layout whose views are reached through the synthetic properties imported above.
     */
    override fun layout(): Int = R.layout.fragment_general_app_details

}
