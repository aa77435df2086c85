/*
 * Shows the apps that have updates, as a paged list, and lets the user start or cancel their
 * downloads, in the MVI style. User input is gathered from the views, the adapter and private
 * subjects into one merged intent stream, which is handed to the view model once per view in
 * onViewCreated. The view model's state stream is subscribed on each resume and dropped on pause,
 * and render turns each state into view changes. The adapter must be built before intents() and
 * bind() run, because both read it.
 */
package cu.uci.android.apklis.ui.fragment.update

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import cu.uci.android.apklis.R
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.mvi.MviView
import cu.uci.android.apklis.permissions.Permissions
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.actions.ApklisActions
import cu.uci.android.apklis.ui.adapter.AppAction
import cu.uci.android.apklis.ui.adapter.AppToUpdateAdapter
import cu.uci.android.apklis.ui.base.AbstractFragment
import cu.uci.android.apklis.ui.widget.RecyclerViewEmptySupport
import cu.uci.android.apklis.utils.ViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class UpdateFragment : AbstractFragment(),MviView<UpdateIntent,UpdateAppViewState> {

    /**
     * Must be injected before onViewCreated, which uses it to obtain the view model.
     */
    @Inject
    lateinit var viewModelFactory : ViewModelFactory

    private lateinit var viewModel : UpdateViewModel

    /**
     * Set in onAttach only when the host implements ApklisActions; while null, app clicks are
     * dropped.
     */
    private var actionsListener : ApklisActions? = null

    /**
     * PublishSubjects pass on only the values emitted after a subscriber is attached; earlier
     * values are lost.
     */
    private val refreshIntentPublisher =  PublishSubject.create<UpdateIntent.RefreshIntent>()
    private val downloadAppIntentPublisher = PublishSubject.create<Application>()
    private val cancelDownloadAppIntentPublisher = PublishSubject.create<Application>()
    private val checkFinish = PublishSubject.create<Application>()
    private val checkDownloadIntentPublisher = PublishSubject.create<UpdateIntent.CheckDownloadAppIntent>()

    /**
     * Created in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AppToUpdateAdapter

    /**
     * Kept so that recyclerAdapter can detach from the previous list before it observes a new one.
     */
    private var currentPagedList: LiveData<PagedList<Application>>? = null

    private var listAppDownload: List<Application> = ArrayList()


    /**
     * Emits at once if both storage permissions are held; otherwise it emits only after all are
     * granted, and a denial emits nothing.
     */
    private fun onAppDownload(app: Application) {
        if (Permissions.hasAll(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadAppIntentPublisher.onNext(app)
        } else {
            Permissions.with(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onAllGranted {
                        downloadAppIntentPublisher.onNext(app)
                    }
                    .execute()
        }
    }

    private fun onCancelAppDownload(app: Application) {
        cancelDownloadAppIntentPublisher.onNext(app)
    }

    /**
     * Needs the view and the adapter, so it may only be called after both exist. Merge passes on
     * an error from any source and ends the whole stream.
     */
    override fun intents(): Observable<UpdateIntent> {
        return Observable.merge(listOf(
                initialIntent(),
                refreshIntent(),
                checkDownloadIntentPublisher,
                downloadAppIntentPublisher.map { app -> UpdateIntent.DownloadAppIntent(app) },
                cancelDownloadAppIntentPublisher.map { app -> UpdateIntent.CancelDownloadAppIntent(app) },
                this.adapter.appsCheckDownloadObservable.map { app  -> UpdateIntent.CheckDownloadAppIntent(app.package_name) },
                checkFinish.map { app -> UpdateIntent.CheckForAppInstallationIntent(app)}
        ))
    }

    private fun initialIntent(): Observable<UpdateIntent.InitialIntent> {
        // A new InitialIntent is emitted every time intents() is subscribed, which happens once per
        // view; the view model lets only the first through.
        return Observable.just(UpdateIntent.InitialIntent)
    }


    /**
     * Clicks on the retry button and swipe gestures both become RefreshIntent(false); values from
     * refreshIntentPublisher pass through unchanged.
     */
    private fun refreshIntent(): Observable<UpdateIntent.RefreshIntent> {
        val btnTry = requireView().findViewById<MaterialButton>(R.id.btn_try_again)
        return Observable.merge(
                btnTry.clicks(),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).refreshes())
                .map { UpdateIntent.RefreshIntent(false) }
                .mergeWith(refreshIntentPublisher)
    }

    /**
     * A loading state hides the list and shows the spinner. Any other state shows the list, stops
     * the spinner, then shows the error or rebinds the list, and then applies each download's
     * progress.
     */
    override fun render(state: UpdateAppViewState) {
        if (!state.isLoading) {
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // On error the list is not rebound, so the rows from the previous state stay in the
            // adapter.
            if (state.checkStatusError != null) {
                TAG.e(state.checkStatusError)
                requireView().findViewById<View>(R.id.upss).visibility = View.VISIBLE
            } else {
                recyclerAdapter(state.apps)
            }
            // Example: one RUNNING entry and one INSTALLED entry both update their progress, but
            // only the INSTALLED one clears the adapter and rebinds the list.
            state.downloadingApps.forEach { (app, fileDownload) ->
                adapter.updateProgress(app, fileDownload)
                when (fileDownload.state) {
                    FileDownload.State.STATE_INSTALLING -> {
                        adapter.clear()
                        recyclerAdapter(state.apps)
                        adapter.notifyDataSetChanged()
                    }
                    FileDownload.State.STATUS_SUCCESSFUL -> {}
                    FileDownload.State.STATUS_FAILED -> {}
                    FileDownload.State.STATUS_RUNNING -> {}
                    FileDownload.State.STATUS_PAUSED -> {}
                    FileDownload.State.STATUS_PENDING -> {}
                    FileDownload.State.STATUS_INSTALLED -> {
                        // Reload the list once the app has been installed
                        adapter.clear()
                        adapter.notifyDataSetChanged()
                        recyclerAdapter(state.apps)
                    }
                    else -> {
                        adapter.clear()
                        adapter.notifyDataSetChanged()
                        recyclerAdapter(state.apps)
                    }
                }
            }
        } else {
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
        }
    }


    /**
     * A null apps leaves the adapter empty with no observer attached. The fragment is the
     * lifecycle owner, so new lists arrive only while it is at least started.
     */
    private fun recyclerAdapter(apps: LiveData<PagedList<Application>>?) {
        adapter.clear()

        // Removes every observer this fragment holds on the old LiveData, so a stale list cannot
        // overwrite the new one.
        if(currentPagedList != null) currentPagedList?.removeObservers(this)

        currentPagedList = apps

        currentPagedList?.observe(this, object: Observer<PagedList<Application>> {
            override fun onChanged(list: PagedList<Application>?) {
                adapter.submitList(list)
            }
        })
    }

    private fun refresh(app: Application) {
        checkDownloadIntentPublisher.onNext(UpdateIntent.CheckDownloadAppIntent(app.name))
    }

    /**
     * Cleared on pause so that the next bind can reuse it; disposed on destroy, after which
     * anything added is disposed at once.
     */
    private val disposables = CompositeDisposable()

    override fun layout(): Int  = R.layout.fragment_update

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is stored in the fragment's store, so a re-created view gets the same
        // instance.
        viewModel = ViewModelProvider(this, viewModelFactory).get(UpdateViewModel::class.java)

        adapter = AppToUpdateAdapter(requireContext())
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).adapter = adapter
        // With no animator, the frequent progress updates rebind rows without change animations.
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).itemAnimator = null
        // The same upss view that render shows on error serves as the list's empty view.
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.list).setEmptyView(requireView().findViewById(R.id.upss))
        // Once per view: the intents are not disposed on pause, so handing them on every resume
        // would send each one again per earlier resume.
        viewModel.processIntents(intents())
    }


    override fun onResume() {
        super.onResume()
        // Paired with the clear in onPause, so only one state subscription is active at a time.
        bind()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Rebinds every visible row when the fragment becomes visible.
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun bind() {
        // No scheduler is applied here, so states must arrive on the main thread, because render
        // touches views.
        disposables += viewModel.states().subscribe { viewState -> render(viewState) }
        disposables += adapter.appsClickObservable.subscribe { appAction -> appActions(appAction)}

    }

    /**
     * Download clicks go through the permission check first; plain clicks go to the host, if there
     * is one.
     */
    private fun appActions(action: AppAction) {
        when(action) {
            is AppAction.AppDownloadClick -> onAppDownload(action.app)
            is AppAction.AppCancelDownloadClick -> onCancelAppDownload(action.app)
            is AppAction.AppClick -> actionsListener?.onAppClick(action.app)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves actionsListener null.
        if (context is ApklisActions) {
            this.actionsListener = context
        }
    }

    companion object {
        fun newInstance() = UpdateFragment()
    }
}
