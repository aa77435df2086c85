/*
 * Turns a stream of app-detail actions into a stream of results for the screen. actionProcessor
 * publishes the incoming actions once, splits them by type with ofType, hands each kind to its own
 * ObservableTransformer and merges every output back into one stream. Any action outside the
 * twelve handled types becomes an IllegalArgumentException error in that merged stream, which ends
 * it. Every processor except the inline LoadApp one is built with this holder, so it reaches the
 * same repository, context, downloader and preferences. reviewDataSource builds paged review lists
 * apart from the action stream, and all its calls share one CompositeDisposable.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.rest.Review
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rest.datasource.ReviewAppDataSourceFactory
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.rxdownload.RxDownloader
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Injected holder for the action processors of the app detail screen; its constructor values stay
 * public so the processor objects built from it can use them.
 */
class AppDetailActionProcessorHolder @Inject constructor(
        val apklisRepository: ApklisRepository,
        val context: Context,
        val rxDownloader: RxDownloader,
        val preferences: Preferences
) {

    /**
     * ObservableTransformer for LoadApp Action
     */
    internal val loadAppProcessor: ObservableTransformer<AppDetailAction.LoadApp, AppDetailResult> =
            ObservableTransformer { actions ->

                actions.flatMap { action ->

                    (if (ApklisCache.inCache(action.app))
                        Observable.just(ApklisCache.getApp(action.app))
                    else apklisRepository.getByPackage(packages = listOf(action.app))
                            .map { it.results.first() }
                            .toObservable()).map { app ->
                        app to run {
                            // The install status is read for the package name and the last
                            // release's version code, passed as a string, and is paired with the
                            // app. Because subscribeOn(Schedulers.io()) sits downstream, this
                            // lookup and the network fetch run on an io thread, not on the main
                            // thread.
                            PackageManagerHelper.getAppStatus(
                                context, app.package_name, app.last_release.version_code.toString())
                        }
                    }.map { it ->
                        AppDetailResult.LoadAppDetailResult.Success(it.first, it.second)
                    }.cast(AppDetailResult.LoadAppDetailResult::class.java)
                            .onErrorReturn {
                                // Any error becomes a Failure item instead of an error signal, so
                                // one failed load does not end the outer flatMap stream. Such
                                // errors include a failed cache read, a failed fetch, an empty
                                // results list where first() throws NoSuchElementException, or a
                                // failed status lookup. startWith then puts InFlight before every
                                // Success or Failure.
                                AppDetailResult.LoadAppDetailResult.Failure(it)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .startWith(AppDetailResult.LoadAppDetailResult.InFlight)

                }
            }

    /**
     * Shared with every ReviewAppDataSourceFactory this holder creates and reset on each
     * reviewDataSource call.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Used both as the page size and as the initial load hint, so the first request asks for 20
     * reviews, like every later one.
     */
    private val pageSize = 20

    /**
     * PagedLists Data Source for reviews by app.
     */
    internal fun reviewDataSource(appId: Int): LiveData<PagedList<Review>> {
        // clear() disposes whatever the previous review source added while keeping the composite
        // usable for the new factory, unlike dispose(), which would make it reject later
        // additions.
        compositeDisposable.clear()
        // With placeholders off, the PagedList holds only reviews already loaded and no null slots
        // for items it has not loaded yet.
        val config = PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setEnablePlaceholders(false)
                .build()
        // Each call returns a new LiveData backed by a new factory for the given appId, so callers
        // should observe the latest result.
        return LivePagedListBuilder(ReviewAppDataSourceFactory(compositeDisposable, apklisRepository, appId), config).build()
    }

    /**
     * ObservableTransformer for LoadReviewApp Action
     */
    internal val reviewAppProcessor: ObservableTransformer<AppDetailAction.LoadReviewApp, AppDetailResult> =
            ReviewAppProcessor(this)

    /**
     * Its output type is narrowed to LoadMyReviewAppDetailResult, and the send and delete
     * processors below share that type, so those three feed the same kind of result.
     */
    internal val myReviewAppProcessor: ObservableTransformer<AppDetailAction.LoadMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> =
            MyReviewAppProcessor(this)

    internal val sendMyReviewAppProcessor: ObservableTransformer<AppDetailAction.SendMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> =
            SendMyReviewAppTransformer(this)

    internal val deleteMyReviewAppProcessor: ObservableTransformer<AppDetailAction.DeleteMyReviewApp, AppDetailResult.LoadMyReviewAppDetailResult> =
            DeleteMyReviewAppTransformer(this)

    /**
     * This processor and the ones below get this holder rather than single dependencies, so a
     * change to the constructor values reaches all of them.
     */
    internal val openAppProcessor: ObservableTransformer<AppDetailAction.OpenApp, AppDetailResult> =
            OpenAppProcessor(this)

    internal val uninstallAppProcessor: ObservableTransformer<AppDetailAction.UninstallApp, AppDetailResult> =
            UninstallAppTransformer(this)

    internal val downloadAppProcessor: ObservableTransformer<AppDetailAction.DownloadApp, AppDetailResult> =
            DownloadAppTransformer(this)

    /**
     * Checking a download is kept apart from starting one, and actionProcessor routes
     * CheckDownloadApp and DownloadApp to separate processors.
     */
    internal val checkDownloadAppProcessor: ObservableTransformer<AppDetailAction.CheckDownloadApp, AppDetailResult> =
            CheckDownloadAppProcessor(this)

    internal val cancelDownloadAppsProcessor: ObservableTransformer<AppDetailAction.CancelDownloadApp, AppDetailResult> =
            CancelDownloadAppsProcessor(this)

    internal val toggleFavoriteAppProcessor: ObservableTransformer<AppDetailAction.ToggleFavoriteApp, AppDetailResult> =
            ToggleFavoriteAppTransformer(this)

    /**
     * This processor handles CheckForAppInstallationAction and is wired into actionProcessor under
     * that exact type; a new action type also needs an entry in the unknown-action filter, or it
     * would reach its processor and also raise the error.
     */
    internal val checkForAppInstallationProcessor: ObservableTransformer<AppDetailAction.CheckForAppInstallationAction, AppDetailResult> =
            CheckForAppInstallationProcessor(this)

    /**
     * ObservableTransformer that unites all Processors.
     */
    internal var actionProcessor: ObservableTransformer<AppDetailAction, AppDetailResult> =
            ObservableTransformer { actions ->
                actions.publish { shared ->
                    Observable.merge<AppDetailResult>(listOf(
                            shared.ofType(AppDetailAction.LoadApp::class.java)
                                    .compose(loadAppProcessor),
                            shared.ofType(AppDetailAction.LoadReviewApp::class.java)
                                    .compose(reviewAppProcessor),
                            shared.ofType(AppDetailAction.LoadMyReviewApp::class.java)
                                    .compose(myReviewAppProcessor),
                            shared.ofType(AppDetailAction.SendMyReviewApp::class.java)
                                    .compose(sendMyReviewAppProcessor),
                            shared.ofType(AppDetailAction.DeleteMyReviewApp::class.java)
                                    .compose(deleteMyReviewAppProcessor),
                            shared.ofType(AppDetailAction.ToggleFavoriteApp::class.java)
                                    .compose(toggleFavoriteAppProcessor),
                            shared.ofType(AppDetailAction.CheckForAppInstallationAction::class.java)
                                    .compose(checkForAppInstallationProcessor),
                            shared.ofType(AppDetailAction.OpenApp::class.java)
                                    .compose(openAppProcessor),
                            shared.ofType(AppDetailAction.UninstallApp::class.java)
                                    .compose(uninstallAppProcessor),
                            shared.ofType(AppDetailAction.CheckDownloadApp::class.java)
                                    .compose(checkDownloadAppProcessor),
                            shared.ofType(AppDetailAction.DownloadApp::class.java)
                                    .compose(downloadAppProcessor),
                            shared.ofType(AppDetailAction.CancelDownloadApp::class.java)
                                    .compose(cancelDownloadAppsProcessor)
                                    .mergeWith(
                                            shared.filter { v ->
                                                (v !is AppDetailAction.LoadApp &&
                                                        v !is AppDetailAction.LoadReviewApp &&
                                                        v !is AppDetailAction.OpenApp &&
                                                        v !is AppDetailAction.UninstallApp &&
                                                        v !is AppDetailAction.DownloadApp &&
                                                        v !is AppDetailAction.CancelDownloadApp &&
                                                        v !is AppDetailAction.CheckDownloadApp &&
                                                        v !is AppDetailAction.LoadMyReviewApp &&
                                                        v !is AppDetailAction.SendMyReviewApp &&
                                                        v !is AppDetailAction.DeleteMyReviewApp &&
                                                        v !is AppDetailAction.ToggleFavoriteApp &&
                                                        v !is AppDetailAction.CheckForAppInstallationAction)
                                            }.flatMap { w ->
                                                Observable.error<AppDetailResult>(
                                                        IllegalArgumentException("Unknown Action type: $w"))
                                            }
                                    )))
                }
            }
}
