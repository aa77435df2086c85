/*
 * Author of a Review, in which only avatar may be null.
 */
package cu.uci.android.apklis.model.rest

data class User(
    var avatar: String?,
    var first_name: String,
    var last_name: String,
    var username: String
)
