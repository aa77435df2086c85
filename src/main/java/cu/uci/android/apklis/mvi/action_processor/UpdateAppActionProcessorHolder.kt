/*
 * Turns a stream of update-screen actions into a stream of results by sending each action kind
 * through its own Rx transformer. actionProcessor shares the incoming actions, splits them by type
 * and merges what each branch emits. Loading builds a paged LiveData of apps from the
 * user-installed package list. Download, cancel and check actions go through RxDownloader, and an
 * installation check compares the package's status against its last release version code. Most
 * branches subscribe on the io scheduler, deliver on the Android main thread, and start by
 * emitting InFlight.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rest.datasource.AppsToUpdateDataSourceFactory
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.rxdownload.RxDownloader
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.fragment.update.UpdateAction
import cu.uci.android.apklis.ui.fragment.update.UpdateResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * context is used for the package manager queries, and rxDownloader handles every download, cancel
 * and download check.
 */
class UpdateAppActionProcessorHolder @Inject constructor(val apklisRepository: ApklisRepository, val context: Context,
                                                         val rxDownloader: RxDownloader) {
    /**
     * Holds the subscriptions handed to the data source factory, and is emptied in appDataSource
     * before each new paged list is built.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Serves as both page size and initial load hint, so the first load and each later page ask
     * for 20 items.
     */
    private val pageSize = 20

    /**
     * Each LoadListUpdateApp gets its own inner stream through flatMap, emitting InFlight, then
     * one Success holding the LiveData, or one Failure if reading installed apps or building the
     * list throws.
     */
    private val updateAppsProcessor = ObservableTransformer<UpdateAction.LoadListUpdateApp, UpdateResult> { actions ->
        return@ObservableTransformer actions.flatMap { action ->
            return@flatMap Observable.fromCallable { this.appDataSource(PackageManagerHelper.userInstalledApps(context).toList()) }
                    .map {
                        // The wrapped LiveData loads its pages only once it is observed, which
                        // happens after this Observable has already emitted.
                        UpdateResult.LoadAppToUpdateResult.Success(it)
                    }
                    .cast(UpdateResult.LoadAppToUpdateResult::class.java)
                    .onErrorReturn { UpdateResult.LoadAppToUpdateResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(UpdateResult.LoadAppToUpdateResult.InFlight)
        }
    }

    /**
     * The description is stripped of HTML with compact mode before being passed to the downloader,
     * and the filter keeps only events whose id equals this app's apk_file.
     */
    private val downloadAppsProcessor = ObservableTransformer<UpdateAction.DownloadApp, UpdateResult> { actions ->
        return@ObservableTransformer actions.flatMap { action ->
            return@flatMap rxDownloader.download(action.app.last_release.apk_file, action.app.name, HtmlCompat.fromHtml(action.app.description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(), true)
                    .filter { action.app.last_release.apk_file==it.id }
                    .doAfterNext {
                        // Logs at warning level after each event has already been passed
                        // downstream.
                        Timber.w("doAfterNext $it")
                    }
                    .map<UpdateResult.DownloadAppResult> {
                        // Only STATUS_SUCCESSFUL becomes Success; every other state is reported as
                        // Progress for the same app.
                        when (it.state) {
                            FileDownload.State.STATUS_SUCCESSFUL -> UpdateResult.DownloadAppResult.Success(action.app, it)
                            else -> UpdateResult.DownloadAppResult.Progress(action.app, it)
                        }
                    }
                    .onErrorReturn { UpdateResult.DownloadAppResult.Failure(action.app.package_name, it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(UpdateResult.DownloadAppResult.InFlight)
        }
    }

    /**
     * Nothing is emitted here apart from what the cancel call itself produces, and there is no
     * onErrorReturn or InFlight in this branch.
     */
    private val cancelDownloadAppsProcessor = ObservableTransformer<UpdateAction.CancelDownloadApp, UpdateResult> { actions ->
        return@ObservableTransformer actions.flatMap { action ->
            return@flatMap rxDownloader.cancel(action.app.last_release.apk_file)
                    .toObservable<UpdateResult>()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * App details come from ApklisCache when present. Otherwise one repository lookup is made and
     * its first result is used. An empty result throws NoSuchElementException, which becomes a
     * Failure. An app with no running download yields only InFlight.
     */
    private val checkDownloadAppProcessor = ObservableTransformer<UpdateAction.CheckDownloadApp, UpdateResult> { actions ->
        return@ObservableTransformer actions.flatMap { action ->
            return@flatMap (if (ApklisCache.inCache(action.app))
                Observable.just(ApklisCache.getApp(action.app))
            else
                apklisRepository.getByPackage(packages = listOf(action.app)).map { it.results.first() }.toObservable())
                    .flatMap { app -> rxDownloader.checkDownload(app.last_release.apk_file)
                            .map { Pair(app, it) }
                    }
                    .map<UpdateResult.DownloadAppResult> {
                        // The pair carries the looked-up app, so Success and Progress report the
                        // cached or fetched app, while Failure reports action.app.
                        val (app, download) = it
                        Timber.w("map $download")
                        // As with downloads, only STATUS_SUCCESSFUL maps to Success, and every
                        // other state maps to Progress.
                        when (download.state) {
                            FileDownload.State.STATUS_SUCCESSFUL -> UpdateResult.DownloadAppResult.Success(app, download)
                            else -> UpdateResult.DownloadAppResult.Progress(app, download)
                        }
                    }
                    .onErrorReturn { UpdateResult.DownloadAppResult.Failure(action.app, it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(UpdateResult.DownloadAppResult.InFlight)
        }
    }

    /**
     * The result is true only when getAppStatus returns INSTALLED for the package name and the
     * last release version code turned into a string.
     */
    private val checkForAppInstallationProcessor = ObservableTransformer<UpdateAction.CheckForAppInstallationAction, UpdateResult> { actions ->
        return@ObservableTransformer actions.flatMap { action ->
            return@flatMap Observable.just(
                    UpdateResult.CheckForInstallationResult.Success(
                        PackageManagerHelper.getAppStatus(context, action.app.package_name, action.app.last_release.version_code.toString()) == AppStatus.INSTALLED
                    )
                )
                    .cast(UpdateResult.CheckForInstallationResult::class.java)
                    .onErrorReturn { UpdateResult.CheckForInstallationResult.Failure(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * publish subscribes to the actions once and feeds every branch, so each action reaches every
     * ofType filter without a second subscription upstream.
     */
    internal var actionProcessor = ObservableTransformer<UpdateAction, UpdateResult> { actions ->
        actions.publish { shared ->
            Observable.merge(
                listOf(
                    // Match LoadListUpdateApp to UpdateAppsProcessor
                    shared.ofType(UpdateAction.LoadListUpdateApp::class.java).compose(updateAppsProcessor),
                    // Match DownloadApp to DownloadAppsProcessor
                    shared.ofType(UpdateAction.DownloadApp::class.java).compose(downloadAppsProcessor),
                    // Match CancelDownloadApp to CancelDownloadAppsProcessor
                    shared.ofType(UpdateAction.CancelDownloadApp::class.java).compose(cancelDownloadAppsProcessor),
                    // Match CheckDownloadApp to CheckDownloadAppProcessor
                    shared.ofType(UpdateAction.CheckDownloadApp::class.java).compose(checkDownloadAppProcessor),
                    // Match CheckForAppInstallationAction to CheckForAppInstallationProcessor
                    shared.ofType(UpdateAction.CheckForAppInstallationAction::class.java).compose(checkForAppInstallationProcessor)
                )
            )
                    // Match any other action, throw an error for unhandled actions
                    .mergeWith(
                            shared.filter {
                                // This list must name the same five types as the merge above; a
                                // type handled above but missing here would be processed and also
                                // emit an IllegalArgumentException error.
                                it !is UpdateAction.LoadListUpdateApp &&
                                it !is UpdateAction.DownloadApp &&
                                it !is UpdateAction.CancelDownloadApp &&
                                it !is UpdateAction.CheckDownloadApp &&
                                it !is UpdateAction.CheckForAppInstallationAction
                            }
                                    .flatMap { w -> Observable.error<UpdateResult>(IllegalArgumentException("Unknown Action type: $w")) }
                    )
        }
    }

    /**
     * Builds a fresh paged list for the given installed apps each time it is called.
     */
    private fun appDataSource(installedApps: List<Pair<String, Int>>): LiveData<PagedList<Application>> {
        // clear disposes the previous factory's subscriptions but leaves the container usable for
        // the new factory.
        compositeDisposable.clear()
        // With placeholders off, the list holds only items that have actually loaded.
        val config = PagedList.Config.Builder().setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setEnablePlaceholders(false)
                .build()
        // The factory receives the shared compositeDisposable so its requests are disposed on the
        // next load.
        val appsToUpdateDataSourceFactory = AppsToUpdateDataSourceFactory(
                compositeDisposable, apklisRepository, installedApps)
        // Int is the page key type, and the returned LiveData starts loading only when it is
        // observed.
        return LivePagedListBuilder<Int, Application>(appsToUpdateDataSourceFactory, config).build()
    }
}
