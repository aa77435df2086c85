/*
 * Holds one developer record; the generated equals and copy cover all nine mutable constructor
 * properties.
 */
package cu.uci.android.apklis.model.rest

data class Developer(var avatar: String, var description: String, var first_name: String,
                var fullname: String, var id: Int, var is_active: Boolean,
                var last_name: String, var user: Int, var username: String)
