/*
 * Results of loading app categories, fed to the view model's reducer: a success carrying a
 * collection with its categories, a failure, or in-flight.
 */
package cu.uci.android.apklis.ui.fragment.category

import cu.uci.android.apklis.model.rest.Category
import cu.uci.android.apklis.model.rest.Collection
import cu.uci.android.apklis.mvi.MviResult

sealed class CategoryResult : MviResult {
    sealed class LoadAppCategoryResult : CategoryResult() {
        data class Success(val categories: Pair<Collection, List<Category>>)
            : LoadAppCategoryResult()

        data class Failure(val error: Throwable) : LoadAppCategoryResult()
        object InFlight : LoadAppCategoryResult()
    }
}
