/*
 * Turns the detail screen's intents into a stream of view states. Intents enter a subject, pass a
 * filter that admits one initial intent, and become actions. The action processor turns the
 * actions into results, which the reducer folds into states. After the fold, a finished download
 * is handed to the installer once per file object on a new thread when auto-install is on, and the
 * emitted status is relabelled as installing. The stream is built once with the ViewModel and
 * replays its latest state to each subscriber.
 */
package cu.uci.android.apklis.ui.fragment.app.detail

import android.content.Context

import androidx.lifecycle.ViewModel

import cu.uci.android.apklis.device.PackageManagerHelper
import cu.uci.android.apklis.model.AppStatus
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.AppDetailActionProcessorHolder
import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rxdownload.model.FileDownload
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.DeleteMyReviewApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.LoadApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.LoadMyReviewApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.LoadReviewApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.SendMyReviewApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailAction.ToggleFavoriteApp
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.CheckForInstallationResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.DownloadAppResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.LoadAppDetailResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.LoadMyReviewAppDetailResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.LoadReviewAppDetailResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.OpenAppResult
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailResult.UninstallAppResult
import cu.uci.android.apklis.utils.notOfType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

class AppDetailViewModel @Inject constructor(
    val actionProcessorHolder: AppDetailActionProcessorHolder,
    val context: Context,
    val preferences: Preferences
) : ViewModel(), MviViewModel<AppDetailIntent, AppDetailViewState> {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentApp: String
    /**
     * The states chain subscribes to this subject during construction through autoConnect(0), so
     * intents pushed in later always have a subscriber.
     */
    private val intentsSubject = PublishSubject.create<AppDetailIntent>()
    /** The finished download last handed to the installer. */
    private var installedFile: FileDownload? = null
    /**
     * This must stay below intentsSubject and installedFile, because compose() reads the subject
     * while the object is still being initialized and would find it null if declared earlier.
     */
    private val statesObservable = compose()

    private fun compose(): Observable<AppDetailViewState> {
        // Each step of the chain follows the one before. distinctUntilChanged compares states by
        // equality, so a result that returns previousState unchanged emits nothing. replay(1)
        // gives a late subscriber the latest state. autoConnect(0) starts the chain at once,
        // without waiting for a subscriber.
        return intentsSubject
            .compose<AppDetailIntent>(intentFilter)
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(AppDetailViewState.idle(), reducer)
            .distinctUntilChanged()
            .map {
                // The preference is read again for every emitted state, so a change applies from
                // the next state on, and the scheduled task uses the value captured here.
                val autoInstall = preferences.autoInstall

                // This starts as the reduced status, so a state without a finished download passes
                // through unchanged.
                var fileStatus = it.fileStatus
                // Only a SUCCESSFUL status triggers an install; progress and other states skip
                // this block.
                it.fileStatus?.let { status ->
                    (if (status.state == FileDownload.State.STATUS_SUCCESSFUL) status else null)?.let { file ->

                        // The installation runs on a new thread
                        if (file !== installedFile) Schedulers.newThread().scheduleDirect {
                            Timber.w("scheduleDirect")
                            if(autoInstall) {
                                // The emission does not wait for this. A failure here never
                                // reaches the state stream. The rewrite below is not fed back into
                                // scan, so later distinct states still carry the SUCCESSFUL
                                // status; installedFile keeps them from installing it again.
                                PackageManagerHelper.installAppByUri(context, file.file, preferences)
                            }
                        }
                        // This is set even when auto-install is off, so a file that finished while
                        // it was off is not installed later if the preference is switched on.
                        // Identity is compared, and the same object stays in scan's stored state
                        // until a result replaces it.
                        installedFile = file

                        // With auto-install on, the emitted state reports the install as running;
                        // with it off, the download stays reported as finished.
                        if (autoInstall) file.copy(state =  FileDownload.State.STATE_INSTALLING).let {
                            // For example, a SUCCESSFUL file with auto-install on is emitted as a
                            // copy whose state is STATE_INSTALLING, with its other fields
                            // unchanged.
                            fileStatus = it
                        }
                    }
                }

                // A copy is always emitted, even when fileStatus did not change.
                it.copy(fileStatus = fileStatus)

            }
            .replay(1)
            .autoConnect(0)
    }

    // Lets only the first InitialIntent through, all other intents pass unchanged
    private val intentFilter: ObservableTransformer<AppDetailIntent, AppDetailIntent>
        get() = ObservableTransformer {
            // publish shares one upstream subscription between both branches, so each intent is
            // routed through exactly one of them. For example, Initial, Refresh, Initial yields
            // Initial, Refresh.
            it.publish { shared ->
                Observable.merge<AppDetailIntent>(
                    shared.ofType(AppDetailIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(AppDetailIntent.InitialIntent::class.java)
                )
            }
        }


    /**
     * The when has no else branch, so adding an intent type without a mapping fails to compile.
     * Initial and Refresh intents both become LoadApp with the same flag, so a refresh reloads the
     * app in the same way.
     */
    private fun actionFromIntent(intent: AppDetailIntent): AppDetailAction = when (intent) {
        is AppDetailIntent.InitialIntent -> LoadApp(true, intent.app)
        is AppDetailIntent.RefreshIntent -> LoadApp(true, intent.app)
        is AppDetailIntent.ToggleFavoriteIntent -> ToggleFavoriteApp(intent.appId, intent.packageId)
        is AppDetailIntent.LoadReviewIntent -> LoadReviewApp(intent.app)
        is AppDetailIntent.LoadMyReviewIntent -> LoadMyReviewApp(intent.app)
        is AppDetailIntent.DeleteMyReviewIntent -> DeleteMyReviewApp(intent.id)
        is AppDetailIntent.SendMyReviewIntent -> SendMyReviewApp(intent.app, intent.comment, intent.review)
        is AppDetailIntent.OpenAppIntent -> AppDetailAction.OpenApp(intent.appPackage)
        is AppDetailIntent.UninstallAppIntent -> AppDetailAction.UninstallApp(intent.appPackage)
        is AppDetailIntent.DownloadAppIntent -> AppDetailAction.DownloadApp(intent.app)
        is AppDetailIntent.CheckDownloadAppIntent -> AppDetailAction.CheckDownloadApp(intent.app)
        is AppDetailIntent.CancelDownloadAppIntent -> AppDetailAction.CancelDownloadApp(intent.app)
        is AppDetailIntent.CheckForAppInstallationIntent -> AppDetailAction.CheckForAppInstallationAction(intent.app)
    }

    /**
     * Every caller gets the same shared, replaying stream, not a new chain.
     */
    override fun states(): Observable<AppDetailViewState> = statesObservable

    /**
     * The subject becomes the observer of the given stream, so if that stream completes or errors,
     * the subject terminates and the state stream stops taking intents.
     */
    override fun processIntents(intents: Observable<AppDetailIntent>) {
        intents.subscribe(intentsSubject)
    }

    companion object {
        /**
         * The reducer is a pure fold of the previous state and one result. Most results clear
         * fileStatus. Only download Success and Progress set it, while installation checks,
         * OpenApp and review InFlight keep it. An error stays in the state until an uninstall
         * succeeds, because no other result resets it.
         */
        private val reducer =
            BiFunction { previousState: AppDetailViewState, result: AppDetailResult ->
                when (result) {
                    is CheckForInstallationResult -> when (result) {
                        is CheckForInstallationResult.Failure -> {
                            // Unlike most failures, this keeps fileStatus, so a running download
                            // stays visible.
                            previousState.copy(
                                isLoading = false,
                                error = result.error
                            )
                        }
                        is CheckForInstallationResult.Success -> {
                            // Only appState and isLoading change; a download fileStatus survives
                            // this result.
                            previousState.copy(
                                isLoading = false,
                                appState = if (result.result) AppStatus.INSTALLED else previousState.appState
                            )
                        }
                    }
                    is LoadAppDetailResult -> when (result) {
                        is LoadAppDetailResult.Success -> {
                            // A fresh load replaces the app and its status, and resets unistall.
                            // For example, reloading after an uninstall sets unistall back to
                            // false.
                            previousState.copy(
                                isLoading = false,
                                app = result.app,
                                appState = result.state,
                                unistall = false,
                                fileStatus = null
                            )
                        }
                        is LoadAppDetailResult.Failure -> {
                            previousState.copy(
                                isLoading = false,
                                error = result.error,
                                fileStatus = null
                            )
                        }
                        is LoadAppDetailResult.InFlight -> {
                            // Clearing fileStatus here drops any shown download progress while the
                            // app reloads.
                            previousState.copy(
                                isLoading = true,
                                fileStatus = null
                            )
                        }
                    }
                    is LoadReviewAppDetailResult -> when (result) {
                        is LoadReviewAppDetailResult.Success -> {
                            // Only the review list changes; app and appState keep their earlier
                            // values.
                            previousState.copy(
                                isLoading = false,
                                reviews = result.reviews,
                                fileStatus = null
                            )
                        }
                        is LoadReviewAppDetailResult.Failure -> {
                            previousState.copy(
                                isLoading = false,
                                error = result.error,
                                fileStatus = null
                            )
                        }
                        is LoadReviewAppDetailResult.InFlight -> previousState
                    }
                    is LoadMyReviewAppDetailResult -> when (result) {
                        is LoadMyReviewAppDetailResult.Success -> {
                            // The loaded review replaces myReview, and fileStatus is cleared like
                            // the other load results.
                            previousState.copy(
                                isLoading = false,
                                fileStatus = null,
                                myReview = result.review
                            )
                        }
                        is LoadMyReviewAppDetailResult.Failure -> {
                            previousState.copy(
                                isLoading = false,
                                error = result.error,
                                fileStatus = null
                            )
                        }
                        is LoadMyReviewAppDetailResult.InFlight -> previousState
                    }
                    is OpenAppResult -> if (result is OpenAppResult.Failure) previousState.copy(error = result.error) else previousState
                    is DownloadAppResult -> when (result) {
                        is DownloadAppResult.Success -> {
                            // Success and Progress both just store the file. The install step
                            // after scan decides from the file's state, not from the result type.
                            previousState.copy(
                                fileStatus = result.file
                            )
                        }
                        is DownloadAppResult.Progress -> {
                            previousState.copy(
                                fileStatus = result.file
                            )
                        }
                        is DownloadAppResult.Failure -> {
                            // The status is cleared, so the view no longer shows a download once
                            // it has failed.
                            previousState.copy(
                                error = result.error,
                                fileStatus = null
                            )
                        }
                        is DownloadAppResult.InFlight -> previousState
                    }
                    is UninstallAppResult -> when (result) {
                        is UninstallAppResult.Success -> {
                            // This is the only branch that clears error, and it marks the app as
                            // not installed whatever appState held before.
                            previousState.copy(
                                error = null,
                                unistall = true,
                                appState = AppStatus.NOT_INSTALLED,
                                fileStatus = null
                            )
                        }
                        is UninstallAppResult.Failure -> {
                            // A failed uninstall keeps appState unchanged, records the error, and
                            // resets unistall.
                            previousState.copy(
                                error = result.error,
                                unistall = false,
                                fileStatus = null
                            )
                        }
                    }
                }
            }
    }
}
