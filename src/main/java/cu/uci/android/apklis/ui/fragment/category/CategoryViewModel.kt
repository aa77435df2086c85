/*
 * Turns UI intents into category list view states with an RxJava pipeline built once per view
 * model. Intents from processIntents enter a subject, the first initial intent is kept and later
 * ones are dropped, and each intent becomes a load action. The injected processor holder turns
 * actions into results, which the companion reducer folds into state.
 */
package cu.uci.android.apklis.ui.fragment.category

import androidx.lifecycle.ViewModel

import cu.uci.android.apklis.model.SnapCategory
import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.mvi.MviViewModel
import cu.uci.android.apklis.mvi.action_processor.CategoryAppActionProcessorHolder
import cu.uci.android.apklis.utils.notOfType

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class CategoryViewModel @Inject constructor(
    val actionProcessorHolder: CategoryAppActionProcessorHolder
) : ViewModel(), MviViewModel<CategoryIntent, CategoryListViewState> {

    companion object {
        private val reducer = BiFunction { previousState: CategoryListViewState,
                                           result: CategoryResult ->
            when (result) {
                is CategoryResult.LoadAppCategoryResult -> when (result) {
                    is CategoryResult.LoadAppCategoryResult.Success -> {
                        // Copies the previous map, keyed by collection id, so the earlier state
                        // object is left unchanged.
                        val categoriesById = HashMap<Int, SnapCategory>(previousState.categories)
                        val existing = categoriesById[result.categories.first.id]
                        // With no earlier entry for this collection, the merge starts from an
                        // empty list.
                        val categories = existing?.categories ?: emptyList<Category>()
                        // A null icon becomes an empty string. The union puts the new categories
                        // first, then earlier ones not equal to any of them, e.g. new [A, B] with
                        // earlier [B, C] gives [A, B, C].
                        val snapCategory = SnapCategory(
                            result.categories.first.id,
                            result.categories.first.title,
                            result.categories.first.icon ?: "",
                            result.categories.second.union(categories).toList()
                        )

                        categoriesById.put(result.categories.first.id, snapCategory)

                        // Success clears both the loading flag and any earlier error.
                        previousState.copy(isLoading = false, categories = categoriesById, error = null)
                    }
                    is CategoryResult.LoadAppCategoryResult.Failure -> previousState.copy(
                        isLoading = false,
                        error = result.error
                    )
                    // InFlight only raises the loading flag, so an earlier error stays until a
                    // success clears it; Failure likewise keeps the loaded categories.
                    CategoryResult.LoadAppCategoryResult.InFlight -> previousState.copy(isLoading = true)
                }
            }

        }
    }


    private val intentsSubject: PublishSubject<CategoryIntent> = PublishSubject.create()
    /**
     * Declared after intentsSubject because compose reads it during construction.
     */
    private val statesObservable: Observable<CategoryListViewState> = compose()

    // Lets only the first InitialIntent through; all other intents pass unchanged.
    private fun getIntentFilter(): ObservableTransformer<CategoryIntent, CategoryIntent> =
        ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(CategoryIntent.InitialIntent::class.java).take(1),
                    shared.notOfType(CategoryIntent.InitialIntent::class.java)
                )
            }
        }

    /**
     * replay(1) hands the latest state to each new subscriber, and autoConnect(0) starts the chain
     * at once, so intents sent before states() is subscribed still update state.
     */
    private fun compose(): Observable<CategoryListViewState> {
        return intentsSubject
            .compose(getIntentFilter())
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(CategoryListViewState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    private fun actionFromIntent(intent: CategoryIntent): CategoryAction {
        return when (intent) {
            is CategoryIntent.InitialIntent ->
                CategoryAction.LoadListCategory(true)
            is CategoryIntent.RefreshIntent -> CategoryAction.LoadListCategory(true)
        }
    }

    override fun processIntents(intents: Observable<CategoryIntent>) {
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<CategoryListViewState> {
        return statesObservable
    }
}
