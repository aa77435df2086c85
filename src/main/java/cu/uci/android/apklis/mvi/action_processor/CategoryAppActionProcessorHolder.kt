/*
 * Turns category screen actions into a result stream: a load request pages through collection
 * groups via pagedDataOf, then fetches categories filtered by each group's filters, emitting each
 * group paired with its categories as Success, preceded by InFlight, with Failure on error.
 */
package cu.uci.android.apklis.mvi.action_processor

import android.content.Context
import cu.uci.android.apklis.rest.repository.ApklisRepository
import cu.uci.android.apklis.ui.fragment.category.CategoryAction
import cu.uci.android.apklis.ui.fragment.category.CategoryResult
import cu.uci.android.apklis.utils.pagedDataOf
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CategoryAppActionProcessorHolder @Inject constructor(
    val apklisRepository: ApklisRepository,
    val context: Context
) {
    /**
     * Each load action starts its own load via flatMap; an error becomes one Failure for that
     * load, so the outer action stream keeps running. Work runs on the io scheduler, and results
     * arrive on the main thread.
     */
    private val categoriesAppProcesor: ObservableTransformer<CategoryAction.LoadListCategory, CategoryResult>
            = ObservableTransformer { actions -> actions.flatMap {
        pagedDataOf {
            page ->  apklisRepository.getCollections(offset = page, type = ApklisRepository.CollectionsQuery.GROUPS).toFlowable()
        }.flatMapIterable {
            it
        }.flatMap {
            collection ->   pagedDataOf {
                page ->
                    apklisRepository.getCategories(page = page, filters = collection.filters.map {
                    // With duplicate filter keys, toMap keeps the last value.
                    filter ->  filter.key to filter.value
                    }.toMap()).toFlowable()
            }.map {
                collection to it
            }
        }.toObservable().map {
            // The cast widens the type so onErrorReturn can emit Failure into the same stream.
            CategoryResult.LoadAppCategoryResult.Success(it) as CategoryResult.LoadAppCategoryResult
        }.onErrorReturn { error ->
            CategoryResult.LoadAppCategoryResult.Failure(error)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).startWith(CategoryResult.LoadAppCategoryResult.InFlight)
    }
    }
    internal var actionProcessor: ObservableTransformer<CategoryAction, CategoryResult>
            = ObservableTransformer { actions ->
         actions.publish {
             // publish lets both branches share one subscription to the actions.
             shared ->  shared.ofType(CategoryAction.LoadListCategory::class.java).compose(categoriesAppProcesor).mergeWith(
                 shared.filter {
                     it !is CategoryAction.LoadListCategory
                 }.flatMap {
                     // Any other action type becomes an error that ends the merged result stream.
                     w ->  Observable.error<CategoryResult>(IllegalArgumentException("Unknown Action type: $w"))

                 })
         }
    }
}
