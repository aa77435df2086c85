/*
 * Holds a user record as mutable, mostly nullable fields with defaults, so any subset can be
 * filled in.
 */
package cu.uci.android.apklis.model.rest

data class ApiUser(
    var id: Int? = null,
    var username: String? = null,
    var avatar: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var is_active: Boolean = false,
    var phone_number: String? = null,
    var email: String? = null,
    var password: String? = null,
    var is_developer: Boolean? = null,
    var favorite_apps: List<Int>? = null
) {
    /**
     * Joins first and last name with one space and never returns null, despite the nullable return
     * type.
     */
    fun getFullName(): CharSequence? {
        return "$first_name $last_name"
    }
}
