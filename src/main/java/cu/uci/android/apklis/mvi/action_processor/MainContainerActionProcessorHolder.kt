/*
 * Turns a stream of main-container actions into a stream of results. Each request runs on the IO
 * scheduler and is delivered on the Android main thread. actionProcessor shares the incoming
 * actions and sends each of three action kinds to its own transformer, then merges their outputs.
 * Each transformer emits InFlight first, then Success results or a Failure, so a repository error
 * becomes a result instead of ending the stream. Any other action kind makes the merged stream
 * fail with IllegalArgumentException.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.main.MainContainerAction
import cu.uci.android.apklis.ui.fragment.main.MainContainerResult
import cu.uci.android.apklis.utils.pagedDataOf
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MainContainerActionProcessorHolder @Inject constructor(
        val apklisRepository: ApklisRepository) {

    /**
     * flatMap starts a new load for every LoadListCollection without cancelling earlier ones, so
     * results from overlapping loads may interleave. The action's contents are ignored. The cast
     * widens Success to the parent type so that onErrorReturn and startWith can emit Failure and
     * InFlight.
     */
    private val loadCollectionProcessor: ObservableTransformer<MainContainerAction.LoadListCollection, MainContainerResult.LoadMainContainerResult> =
        ObservableTransformer<MainContainerAction.LoadListCollection, MainContainerResult.LoadMainContainerResult> { actions ->
            actions.flatMap {
                // pagedDataOf receives a function from a page value to a Flowable of the
                // COLLECTIONS query, and that page value is passed to the repository as the
                // offset.
                pagedDataOf { page ->
                    apklisRepository.getCollections(
                            offset = page,
                            type = ApklisRepository.CollectionsQuery.COLLECTIONS
                    ).toFlowable()
                }.map { data ->
                    MainContainerResult.LoadMainContainerResult.Success(data)
                }.toObservable()
                        .cast(MainContainerResult.LoadMainContainerResult::class.java)
                        .onErrorReturn(MainContainerResult.LoadMainContainerResult::Failure)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(MainContainerResult.LoadMainContainerResult.InFlight)
            }

        }

    /**
     * Uses the same InFlight, Success or Failure pattern for the user profile, and the
     * LoadUserData action's fields are not read.
     */
    private val loadProfileProcessor: ObservableTransformer<MainContainerAction.LoadUserData, MainContainerResult.LoadProfileResult> =
        ObservableTransformer<MainContainerAction.LoadUserData, MainContainerResult.LoadProfileResult> { actions ->
            actions.flatMap {
                // startWith comes after observeOn, so InFlight is emitted at once on the
                // subscribing thread, before the request's own result arrives.
                apklisRepository.getUser()
                        .map {
                            MainContainerResult.LoadProfileResult.Success(it)
                        }
                        .cast(MainContainerResult.LoadProfileResult::class.java)
                        .onErrorReturn(MainContainerResult.LoadProfileResult::Failure)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(MainContainerResult.LoadProfileResult.InFlight)
            }
        }

    /**
     * Forwards the action's description, category and name to the repository.
     */
    private val suggestAppsProcessor: ObservableTransformer<MainContainerAction.SuggestApps, MainContainerResult.SuggestAppsResult> =
            ObservableTransformer { actions ->
                actions.flatMap { action ->
                    apklisRepository.sendSuggestApps(action.description, action.category, action.name).toObservable()
                            .map {
                                // Success always carries true, and whatever value sendSuggestApps
                                // emits is discarded.
                                MainContainerResult.SuggestAppsResult.Success(true)
                            }
                            .cast(MainContainerResult.SuggestAppsResult::class.java)
                            .onErrorReturn(MainContainerResult.SuggestAppsResult::Failure)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .startWith(MainContainerResult.SuggestAppsResult.InFlight)
                }
            }


    /**
     * publish gives all four branches one shared subscription to the upstream actions, so each
     * action reaches every filter without resubscribing upstream. The fallback filter must exclude
     * exactly the types routed above. A new action type needs both a branch and an exclusion here;
     * otherwise it errors or is handled twice. This error ends the whole result stream, unlike the
     * repository errors, which become Failure results.
     */
    internal var actionProcessor = ObservableTransformer<MainContainerAction, MainContainerResult> { actions ->
        actions.publish { shared ->
            Observable.merge<MainContainerResult>(
                    shared.ofType(MainContainerAction.LoadListCollection::class.java).compose(loadCollectionProcessor),
                    shared.ofType(MainContainerAction.LoadUserData::class.java).compose(loadProfileProcessor),
                    shared.ofType(MainContainerAction.SuggestApps::class.java).compose(suggestAppsProcessor)
            )
                    .mergeWith(
                            // Error for not implemented actions
                            shared.filter { v ->
                                v !is MainContainerAction.LoadListCollection && v !is MainContainerAction.LoadUserData && v !is MainContainerAction.SuggestApps
                            }
                                    .flatMap { w ->
                                        Observable.error<MainContainerResult>(
                                                IllegalArgumentException("Unknown Action type: $w"))
                                    }

                    )

        }
    }
}
