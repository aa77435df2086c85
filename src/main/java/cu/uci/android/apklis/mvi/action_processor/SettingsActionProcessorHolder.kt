/*
 * Routes a stream of settings actions to one repository call per action type and turns each call's
 * outcome into a settings result. The incoming actions are shared once, split by type into seven
 * per-type transformers, and their outputs merged back into one result stream. A separate branch
 * fails the stream for any action outside those seven types. Each per-type transformer runs its
 * repository call on the io scheduler, delivers on the Android main thread, and turns errors into
 * a Failure result instead of ending the stream.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context

import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.LoadPathAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetAutoInstallAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetDeleteAffterInstallAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetDonwnloadOnlyAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetIgnoreversionAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetPathDirAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsAction.SetUpdateAction
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.LoadSettingResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetAutoInstallResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetChangePathResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetDeleteAffterInstallResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetDownloadOnlyResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetIgnoreVersionResult
import cu.uci.android.apklis.ui.fragment.settings.SettingsResult.SetUpdateResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Holds no mutable state of its own; every result comes from the repository calls made by the
 * transformers below.
 */
class SettingsActionProcessorHolder @Inject constructor(val apklisRepository: ApklisRepository, val context: Context) {

    /**
     * Callers compose this onto their action stream. It refers to private transformers declared
     * after it, which works because this lambda body runs only when the transformer is applied,
     * after construction has initialized them. publish gives all eight branches one shared
     * subscription to the upstream, so each action is emitted once and reaches every branch's
     * filter rather than the upstream being subscribed eight times.
     */
    internal var actionProcessor = ObservableTransformer<SettingsAction, SettingsResult> { actions ->
        actions.publish { shared ->
            Observable.merge(
                mutableListOf(
                    shared.ofType(LoadPathAction::class.java).compose(initialActionProcessor),
                    shared.ofType(SetPathDirAction::class.java).compose(setPathDirProcessor),
                    shared.ofType(SetUpdateAction::class.java).compose(setUpdateProcessor),
                    shared.ofType(SetDeleteAffterInstallAction::class.java).compose(setDeleteAffterInstallProcessor),
                    shared.ofType(SetAutoInstallAction::class.java).compose(setAutoInstallProcessor),
                    shared.ofType(SetDonwnloadOnlyAction::class.java).compose(setDownloadOnlyProcessor),
                    shared.ofType(SetIgnoreversionAction::class.java).compose(setIgnoreVersionProcessor)
                )
            )
                .mergeWith(
                    shared.filter {
                        // Must list exactly the seven types routed above. An action matching none
                        // of them becomes an IllegalArgumentException that terminates the merged
                        // result stream. A type routed above but missing here would be both
                        // processed and rejected.
                        it !is LoadPathAction &&
                                it !is SetUpdateAction &&
                                it !is SetDeleteAffterInstallAction &&
                                it !is SetAutoInstallAction &&
                                it !is SetDonwnloadOnlyAction &&
                                it !is SetIgnoreversionAction &&
                                it !is SetPathDirAction
                    }.flatMap { w ->
                        Observable.error<SettingsResult>(
                            IllegalArgumentException("Unknown Action type: $w")
                        )
                    }
                )
        }
    }

    /**
     * Answers each LoadPathAction with the repository's loaded settings, wrapped as
     * LoadSettingResult.Success, or with LoadSettingResult.Failure if loading errors.
     */
    private val initialActionProcessor =
        ObservableTransformer<LoadPathAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    // The action's content is not passed on; every LoadPathAction triggers the
                    // same argument-less call. flatMap does not wait, so two quick actions run two
                    // loads at once and their results may arrive in either order. The cast widens
                    // Success to the parent result type so onErrorReturn can supply a Failure of
                    // that type, which keeps the outer stream alive after an error.
                    apklisRepository.loadSettings()
                        .map { s ->
                        LoadSettingResult.Success(s) as SettingsResult.LoadSettingResult
                    }
                        .onErrorReturn { error ->
                            LoadSettingResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Same pattern as the load transformer, but a SetPathDirAction yields a SetChangePathResult.
     */
    private val setPathDirProcessor =
        ObservableTransformer<SetPathDirAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    // Each SetPathDirAction starts a new call without waiting for earlier ones to
                    // finish.
                    apklisRepository.changePathDir()
                        .map { s ->
                            SetChangePathResult.Success(s) as SettingsResult.SetChangePathResult
                        }
                        .onErrorReturn { error ->
                            SetChangePathResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Maps SetUpdateAction to the update-setting call, yielding SetUpdateResult.Success or
     * Failure.
     */
    private val setUpdateProcessor =
        ObservableTransformer<SetUpdateAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    // The call takes no arguments, so the result depends only on what the
                    // repository returns, not on the action.
                    apklisRepository.changeUpdateSetting()
                        .map { s ->
                            SetUpdateResult.Success(s) as SettingsResult.SetUpdateResult
                        }
                        .onErrorReturn { error ->
                            SetUpdateResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Maps SetDeleteAffterInstallAction to the repository's after-install call, yielding
     * SetDeleteAffterInstallResult.
     */
    private val setDeleteAffterInstallProcessor =
        ObservableTransformer<SetDeleteAffterInstallAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    apklisRepository.changeAfterInstall()
                        .map { s ->
                            SetDeleteAffterInstallResult.Success(s) as SettingsResult.SetDeleteAffterInstallResult
                        }
                        .onErrorReturn { error ->
                            SetDeleteAffterInstallResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Maps SetAutoInstallAction to the auto-install call, yielding SetAutoInstallResult.Success or
     * Failure.
     */
    private val setAutoInstallProcessor =
        ObservableTransformer<SetAutoInstallAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    apklisRepository.changeAutoInstall()
                        .map { s ->
                            SetAutoInstallResult.Success(s) as SettingsResult.SetAutoInstallResult
                        }
                        .onErrorReturn { error ->
                            SetAutoInstallResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Maps SetDonwnloadOnlyAction to the download-only call, yielding SetDownloadOnlyResult.
     */
    private val setDownloadOnlyProcessor =
        ObservableTransformer<SetDonwnloadOnlyAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    apklisRepository.changeDownloadOnly()
                        .map { s ->
                            SetDownloadOnlyResult.Success(s) as SettingsResult.SetDownloadOnlyResult
                        }
                        .onErrorReturn { error ->
                            SetDownloadOnlyResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }

    /**
     * Maps SetIgnoreversionAction to the ignore-version call, yielding SetIgnoreVersionResult.
     */
    private val setIgnoreVersionProcessor =
        ObservableTransformer<SetIgnoreversionAction, SettingsResult> { actions ->
            actions
                .flatMap {
                    // As in the other transformers, an error here becomes a Failure result, so
                    // later actions of any type are still processed.
                    apklisRepository.changeIgnoreVersion()
                        .map { s ->
                            SetIgnoreVersionResult.Success(s) as SettingsResult.SetIgnoreVersionResult
                        }
                        .onErrorReturn { error ->
                            SetIgnoreVersionResult.Failure(error)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }
}
