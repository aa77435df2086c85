package cu.uci.android.apklis.model

import cu.uci.android.apklis.model.rest.Application
import cu.uci.android.apklis.model.rest.Collection

/**
 * hasMore is true unless given, and equality also compares the whole apps list.
 */
data class SnapApp(
    val id: Int,
    val collection: Collection,
    val icon: String,
    val title: String,
    val apps: List<Application>,
    val hasMore: Boolean = true
)
