/*
 * Holds one collection record with its filters, title, type, order and active flag.
 */
package cu.uci.android.apklis.model.rest

data class Collection(
    var filters: List<Filter>,
    var icon: String = "",
    var id: Int,
    var is_active: Boolean,
    var order: Int,
    var title: String,
    var type: String
)
