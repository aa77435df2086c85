/*
 * Turns home-screen actions into result streams. actionProcessor shares the incoming actions and
 * routes load actions to a pipeline that pages through section collections, fetches apps per
 * collection and caches them. It routes save actions to a pipeline that stores a favorite list.
 * Each pipeline emits InFlight first, then Success or Failure, working on the io scheduler and
 * delivering on the main thread.
 */
package cu.uci.android.apklis.mvi.action_processor

import cu.uci.android.apklis.rest.ApklisCache
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.home.HomeAction
import cu.uci.android.apklis.ui.fragment.home.SnapAppResult
import cu.uci.android.apklis.utils.pagedDataOf
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SnapAppActionProcessorHolder @Inject constructor(
	val apklisRepository: ApklisRepository
) {

	private val loadSnapAppsProcessor =
		ObservableTransformer<HomeAction.LoadListSnapApp, SnapAppResult> { actions ->
			actions.flatMap { action ->

				pagedDataOf { page ->
					apklisRepository
						.getCollections(
							page,
							type = ApklisRepository.CollectionsQuery.SECTIONS
						).toFlowable()
				}
					.flatMapIterable { collections -> collections }
					.flatMap { collection ->
						val entries = collection.filters.map { it.key to it.value }

						// Each collection's filters become query parameters, and only the first
						// nine apps are requested. The response is paired with its collection so
						// the Success carries both.
						apklisRepository
							.getApps(
								offset = 0,
								limit = 9,
								filters = entries.toMap()
							).toFlowable()
							.map { collection to it.results }
					}
					.filter {
						// Collections whose app list is null or empty are dropped, so they produce
						// no Success.
						!it.second.isNullOrEmpty()
					}
					.doOnNext {

						for (app in it.second) {
							// Every app in a non-empty result is put in ApklisCache before the
							// Success is emitted.
							ApklisCache.putApp(app)
						}

					}
					.map { SnapAppResult.LoadSnapsAppResult.Success(it) }
					.toObservable()
					.cast(SnapAppResult.LoadSnapsAppResult::class.java)
					.onErrorReturn(SnapAppResult.LoadSnapsAppResult::Failure)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.startWith(SnapAppResult.LoadSnapsAppResult.InFlight)
			}
		}

	/**
	 * toSingleDefault(true) turns the save's completion into one item so a Success can be mapped
	 * from it; a failed save becomes Failure instead.
	 */
	private val saveFavoriteAppsProcessor =
		ObservableTransformer<HomeAction.SaveListFavoriteApp, SnapAppResult> { actions ->
			actions.flatMap { action ->

				apklisRepository
					.saveFavoriteApp(action.appList.toMutableList())
					.toSingleDefault(true)
					.map { SnapAppResult.SaveFavoriteAppResult.Success }
					.toObservable()
					.cast(SnapAppResult.SaveFavoriteAppResult::class.java)
					.onErrorReturn(SnapAppResult.SaveFavoriteAppResult::Failure)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.startWith(SnapAppResult.SaveFavoriteAppResult.InFlight)
			}
		}

	internal var actionProcessor =
		object : ObservableTransformer<HomeAction, SnapAppResult> {
			override fun apply(actions: Observable<HomeAction>): Observable<SnapAppResult> {
				// publish subscribes upstream once and feeds every branch the same emissions. Any
				// action that is neither type ends the merged stream with an
				// IllegalArgumentException.
				return actions.publish { shared ->
					Observable.merge(
						shared.ofType(HomeAction.LoadListSnapApp::class.java).compose(
							loadSnapAppsProcessor
						),
						shared.ofType(HomeAction.SaveListFavoriteApp::class.java).compose(
							saveFavoriteAppsProcessor
						).mergeWith(
							shared.filter { v ->
								!(v is HomeAction.LoadListSnapApp || v is HomeAction.SaveListFavoriteApp)
							}
								.flatMap { w ->
									Observable.error<SnapAppResult>(
										IllegalArgumentException("Unknown Action type: $w")
									)
								})
					)
				}
			}
		}
}
