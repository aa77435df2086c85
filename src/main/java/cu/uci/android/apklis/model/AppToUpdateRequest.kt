/*
 * Groups an integer sdk with a list of AppToUpdate entries.
 */
package cu.uci.android.apklis.model

data class AppToUpdateRequest (
    val sdk: Int,
    val apps: List<AppToUpdate>
)
