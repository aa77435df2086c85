/*
 * Pairs the string pn with integer vc; equality compares both.
 */
package cu.uci.android.apklis.model

data class AppToUpdate (
    val pn: String,
    val vc: Int
)
