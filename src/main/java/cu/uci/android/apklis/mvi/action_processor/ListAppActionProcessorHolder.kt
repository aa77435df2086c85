/*
 * Turns a stream of list-screen actions into a stream of results. Load actions become a paged
 * LiveData of applications built through a data source factory, and favorite-save actions ask the
 * repository to persist the given apps. Each branch emits InFlight first, then Success or Failure,
 * subscribing on the io scheduler and delivering on the main thread. Any other action type makes
 * the merged stream fail with IllegalArgumentException. All paging sources share one
 * CompositeDisposable, which is cleared whenever a new list is built.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.rest.datasource.AppsByFiltersDataSourceFactory
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsAction
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsResult

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ListAppActionProcessorHolder @Inject constructor(
        val apklisRepository: ApklisRepository,
        val context: Context
) {
    /**
     * Handed to every data source factory built in appDataSource, so one clear reaches the
     * requests of whichever list was built last.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Serves as both page size and initial load hint, so the first load asks for 20 items rather
     * than a larger first batch.
     */
    private val pageSize = 20

    /**
     * Observable.just builds the LiveData when the action arrives, on that action's thread;
     * subscribeOn only moves the wrapping emission. A page of it that fails to load later comes
     * as a Failure.
     */
    private val appByFilterProcesor = ObservableTransformer<ListAppsAction.LoadListApps, ListAppsResult> { actions ->
        actions.flatMap { action ->
            val pageErrors = PublishSubject.create<Throwable>()
            // Errors the data source reports through onError are pushed into pageErrors and merged
            // below, so one action can yield a Success followed by later Failures.
            Observable.just(appDataSource(action.filters, pageErrors::onNext))
                    .map {
                        ListAppsResult.LoadListAppResult.Success(it)
                    }
                    .cast(ListAppsResult.LoadListAppResult::class.java)
                    .mergeWith(pageErrors.map { ListAppsResult.LoadListAppResult.Failure(it) })
                    .onErrorReturn {
                        ListAppsResult.LoadListAppResult.Failure(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ListAppsResult.LoadListAppResult.InFlight)
        }
    }

    private val saveFavoriteAppsProcessor = ObservableTransformer<ListAppsAction.SaveListFavoriteApp, ListAppsResult> { actions ->
        actions.flatMap { action ->
            apklisRepository.saveFavoriteApp(action.appList.toMutableList())
                    .toSingleDefault(true)
                    .map { ListAppsResult.SaveFavoriteAppResult.Success }
                    .toObservable()
                    .cast(ListAppsResult.SaveFavoriteAppResult::class.java)
                    .onErrorReturn {
                        ListAppsResult.SaveFavoriteAppResult.Failure(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(ListAppsResult.SaveFavoriteAppResult.InFlight)
        }
    }


    /**
     * publish shares one upstream subscription among the three branches, so each action is routed
     * by type without subscribing to the actions again.
     */
    internal var actionProcessor = ObservableTransformer<ListAppsAction, ListAppsResult> { actions ->
        actions.publish { shared ->
            Observable.merge<ListAppsResult>(
                    shared.ofType(ListAppsAction.LoadListApps::class.java).compose(appByFilterProcesor),
                    shared.ofType(ListAppsAction.SaveListFavoriteApp::class.java).compose(saveFavoriteAppsProcessor)
                            .mergeWith(
                                    shared.filter {
                                        // Catches any action type the branches above do not
                                        // handle; this branch has no onErrorReturn, so its error
                                        // ends the whole result stream.
                                        it !is ListAppsAction.LoadListApps && it !is ListAppsAction.SaveListFavoriteApp
                                    }.flatMap {
                                        Observable.error(IllegalArgumentException("Unknown Action type: $it"))
                                    }
                            )
            )
        }
    }


    fun appDataSource(filters: Map<String, String>, onError: (Throwable) -> Unit): LiveData<PagedList<Application>> {
        // Clearing first disposes the requests of the previously built list, so only the newest
        // list keeps live work.
        compositeDisposable.clear()
        // With placeholders off, the PagedList holds only loaded items, and its size grows as
        // pages arrive.
        val config: PagedList.Config = PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setEnablePlaceholders(false)
                .build()

        // The factory keeps these filters and the onError callback, so every data source it
        // creates queries with the same filters and reports errors the same way.
        val factory = AppsByFiltersDataSourceFactory(compositeDisposable, apklisRepository, filters, onError)

        return LivePagedListBuilder(factory, config)
                .build()
    }
}
