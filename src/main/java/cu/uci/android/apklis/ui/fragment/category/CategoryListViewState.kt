/*
 * Holds what the category screen draws. The defaults describe a loading screen with no categories
 * and no error, which is what idle returns. render reads isLoading, categories and error.
 */
package cu.uci.android.apklis.ui.fragment.category

import cu.uci.android.apklis.model.SnapCategory
import cu.uci.android.apklis.mvi.MviViewState

data class CategoryListViewState(val isLoading: Boolean = true,
                                 val categories: Map<Int, SnapCategory> = HashMap(),
                                 val error: Throwable? = null,
                                 val uiNotification: UiNotification? = null) : MviViewState {

    enum class UiNotification { LOADING, ERROR }

    companion object {
        fun idle()  = CategoryListViewState()
    }
}
