/*
 * Holds the home search text, empty by default.
 */
package cu.uci.android.apklis.ui.fragment.home

data class HomeSearchFilter(
    val search: String = ""
)
